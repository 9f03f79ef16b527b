package app.listeners;

import android.app.Dialog;

/**
 * Closes the "not downloaded" dialog.
 */
public final class ShaderDialogOkListener extends DialogCloseListener {

    public ShaderDialogOkListener(Dialog dialog) {
        super(dialog);
    }
}
