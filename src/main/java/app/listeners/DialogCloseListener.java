package app.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * Closes its dialog; the other close and OK buttons of plain dialogs use it under their own names.
 */
public class DialogCloseListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
