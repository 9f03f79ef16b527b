package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class CategoryDialogCloseListener implements View.OnClickListener {
    public final Dialog dialog;

    public CategoryDialogCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
