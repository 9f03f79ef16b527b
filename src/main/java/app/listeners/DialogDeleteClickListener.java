/*
 * Delete button of the single-notification dialog. It closes the dialog and deletes that
 * notification from storage. When the dialog still has a row position, it also drops the row from
 * the list screen's adapter and shows a snackbar there.
 */
package app.listeners;

import android.view.View;

import com.rallevik.textureformcpe.ActivityDialogNotification;
import com.rallevik.textureformcpe.ActivityNotification;
import com.rallevik.textureformcpe.R;
import com.google.android.material.snackbar.Snackbar;

import app.news.NotificationAdapter;

public final class DialogDeleteClickListener implements View.OnClickListener {
    public final ActivityDialogNotification dialogActivity;

    @Override
    public final void onClick(View view) {
        ActivityDialogNotification activity = this.dialogActivity;
        // The dialog closes before any other step.
        activity.finish();
        activity.notificationDao.delete(activity.notification.id);

        // A cancelled dialog or a position of -1 deletes only the stored copy and leaves the list
        // screen alone.
        if (activity.cancelled || activity.position == -1) {
            return;
        }

        // The list is reached through the static ActivityNotification.instance, so that screen
        // must still exist here.
        NotificationAdapter adapter = ActivityNotification.instance.adapter;
        int position = activity.position;
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
        Snackbar.make(ActivityNotification.instance.rootView, R.string.delete_success, -1).show();
    }

    public DialogDeleteClickListener(ActivityDialogNotification activity) {
        this.dialogActivity = activity;
    }
}
