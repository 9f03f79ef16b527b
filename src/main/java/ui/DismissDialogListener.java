package ui;

import android.app.Dialog;

import app.listeners.DialogCloseListener;

/**
 * Close button of the about dialog.
 */
public final class DismissDialogListener extends DialogCloseListener {

    public DismissDialogListener(Dialog dialog) {
        super(dialog);
    }
}
