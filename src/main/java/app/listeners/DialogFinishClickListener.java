/*
 * Closes the notification dialog activity on click, without deleting or changing any notification.
 */
package app.listeners;

import android.view.View;

import com.rallevik.textureformcpe.ActivityDialogNotification;

public final class DialogFinishClickListener implements View.OnClickListener {
    public final ActivityDialogNotification dialogActivity;

    public DialogFinishClickListener(ActivityDialogNotification activity) {
        this.dialogActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dialogActivity.finish();
    }
}
