/*
 * Confirm button of the delete-all dialog on the notification screen. It closes the dialog,
 * deletes every stored notification, reloads the list and confirms with a snackbar.
 */
package app.listeners;

import android.content.DialogInterface;

import com.rallevik.textureformcpe.ActivityNotification;
import com.rallevik.textureformcpe.R;
import com.google.android.material.snackbar.Snackbar;

public final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    public final ActivityNotification notificationActivity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        ActivityNotification activity = this.notificationActivity;
        activity.notificationDao.deleteAll();
        // The reload comes after deleteAll so the list shows the emptied store; -1 is
        // Snackbar.LENGTH_SHORT.
        activity.loadNotifications();
        Snackbar.make(activity.rootView, R.string.delete_success, -1).show();
    }

    public DeleteConfirmClickListener(ActivityNotification activity) {
        this.notificationActivity = activity;
    }
}
