/*
 * Builds a title-less dialog from the dialog_details layout and fills its single text view through
 * the details_format string from the details screen's current News.
 */
package app.ui;

import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.rallevik.textureformcpe.ActivityContentDetails;
import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.model.News;

/**
 * Dialogs of the details screen.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** Shows the pack's facts (name, type, date, views, file) with a close button. */
    public static void showDetails(ActivityContentDetails details) {
        // news must already be set, as onCreate does from the intent extra; a null news throws on
        // the field reads below.
        News news = details.news;
        Dialog dialog = new Dialog(details);
        // Must come before setContentView, or Android throws when the feature is requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_details);
        ((TextView) dialog.findViewById(R.id.details_text)).setText(details.getString(
                R.string.details_format, news.title, news.type, news.date, news.total_view, news.url));
        dialog.findViewById(R.id.btn_close).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
