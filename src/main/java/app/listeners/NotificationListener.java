package app.listeners;

import app.news.NotificationAdapter;

import com.rallevik.textureformcpe.ActivityNotification;

/**
 * Holds the notifications activity for the notification adapter's click callback.
 */
public final class NotificationListener implements NotificationAdapter.OnNotificationClickListener {
    public final ActivityNotification notificationActivity;

    public NotificationListener(ActivityNotification activity) {
        this.notificationActivity = activity;
    }
}
