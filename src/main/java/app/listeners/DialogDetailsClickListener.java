/*
 * Button in a dialog over the details screen. It asks DialogHelper to show the details, then
 * closes its own dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import app.ui.DialogHelper;

import com.rallevik.textureformcpe.ActivityContentDetails;

public final class DialogDetailsClickListener implements View.OnClickListener {
    public final ActivityContentDetails details;
    public final Dialog dialog;

    public DialogDetailsClickListener(ActivityContentDetails details, Dialog dialog) {
        this.details = details;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.showDetails(this.details);

        Dialog dialog = this.dialog;
        // The isShowing check means dismiss runs only on a dialog that is still open.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
