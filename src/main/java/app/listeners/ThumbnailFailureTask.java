/*
 * Runnable that reports a failed load on a TopicListHandler: it shows a long failure toast on the
 * handler's activity and dismisses the handler's dialog.
 */
package app.listeners;

import android.widget.Toast;

import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.TopicListHandler;

public final class ThumbnailFailureTask implements Runnable {

    public final TopicListHandler task;

    public ThumbnailFailureTask(TopicListHandler task) {
        this.task = task;
    }

    @Override
    public final void run() {
        TopicListHandler task = this.task;
        Toast.makeText(task.activity, R.string.failed_text, Toast.LENGTH_LONG).show();
        task.dialog.dismiss();
    }
}
