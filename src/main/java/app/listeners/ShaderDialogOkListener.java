package app.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the "not downloaded" dialog.
 */
public final class ShaderDialogOkListener implements View.OnClickListener {
    public final Dialog dialog;

    public ShaderDialogOkListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
