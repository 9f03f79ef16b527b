package app.listeners;

import android.content.Intent;
import android.view.View;

import app.news.NotificationAdapter;

import com.rallevik.textureformcpe.ActivityDialogNotification;
import com.rallevik.textureformcpe.ActivityNotification;

import entity.NotificationEntity;

/**
 * Holds the notifications activity for the notification adapter's click callback.
 */
public final class NotificationListener implements NotificationAdapter.OnNotificationClickListener {
    public final ActivityNotification notificationActivity;

    public NotificationListener(ActivityNotification activity) {
        this.notificationActivity = activity;
    }

    /**
     * Opens the tapped notification with its row position, so the dialog can remove the row. The
     * row shows as read when the list is back.
     */
    @Override
    public void onItemClick(View view, NotificationEntity obj, int position) {
        obj.read = true;
        Intent intent = new Intent(notificationActivity, ActivityDialogNotification.class);
        intent.putExtra("key.EXTRA_OBJECT", obj);
        intent.putExtra("key.EXTRA_POSITION", position);
        notificationActivity.startActivity(intent);
    }
}
