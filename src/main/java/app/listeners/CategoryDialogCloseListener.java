package app.listeners;

import android.app.Dialog;

/**
 * Close button of the category picker.
 */
public final class CategoryDialogCloseListener extends DialogCloseListener {

    public CategoryDialogCloseListener(Dialog dialog) {
        super(dialog);
    }
}
