/*
 * Posts a low-importance reminder notification whose tap opens ActivitySplash in a new task. Each
 * time the broadcast arrives, onReceive builds the tap intent, makes sure the channel named by
 * notification_channel_server exists on Android 8 and later, and then posts the notification under
 * a fixed id.
 */
package com.rallevik.textureformcpe.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.rallevik.textureformcpe.ActivitySplash;
import com.rallevik.textureformcpe.R;

/**
 * Fired by the daily alarm that ActivityMain sets: posts a reminder that opens the app.
 */
public class ShowNotification extends BroadcastReceiver {
    /**
     * Used both as the PendingIntent request code and as the notification id, so each new reminder
     * replaces the one already shown instead of stacking.
     */
    private static final int REMINDER_ID = 1730;

    @Override
    public void onReceive(Context context, Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent open = PendingIntent.getActivity(context, REMINDER_ID,
                new Intent(context, ActivitySplash.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_IMMUTABLE);
        String channelId = context.getString(R.string.notification_channel_server);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationChannel exists only from API 26. Creating a channel that already exists
        // leaves the user's settings for it unchanged, so repeating this on every broadcast is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(REMINDER_ID, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(context.getString(R.string.reminder_title))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
