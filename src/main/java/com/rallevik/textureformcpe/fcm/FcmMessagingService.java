/*
 * Receives Firebase Cloud Messaging pushes, turns each into a NotificationEntity, shows a system
 * notification and saves the entity through the Room DAO. onMessageReceived builds the entity from
 * the data map, the notification payload or both, then calls dispatchNotification.
 * dispatchNotification either posts a NotificationImageTask to fetch a picture or goes straight to
 * showNotification. Failed image loads are retried through the shared retryCount field before a
 * text-only notification is shown.
 */
package com.rallevik.textureformcpe.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.core.AppPreferences;
import com.rallevik.textureformcpe.utils.ImageUrl;
import com.rallevik.textureformcpe.ActivityDialogNotification;
import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.model.type.NotifType;
import com.rallevik.textureformcpe.room.AppDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

import app.db.NotificationDao;
import entity.NotificationEntity;

public class FcmMessagingService extends FirebaseMessagingService {


    public static final int INITIAL_RETRY_COUNT = 0;
    /**
     * Main-looper handler that image tasks are posted on; NotificationImageTask also uses it to
     * remove the current task.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public AppPreferences settings;
    public NotificationDao notificationDao;
    /**
     * Image-load retry counter for the message being handled; as a single field it is shared by
     * every dispatch on this service instance.
     */
    public int retryCount = INITIAL_RETRY_COUNT;
    public NotificationImageTask imageTask;

    /**
     * Picks an image URL by type, compared ignoring case: NEWS goes through ImageUrl.of, IMAGE is
     * used as given, and any other type gets no picture.
     */
    public final void dispatchNotification(final NotificationEntity entity) {
        final String imageUrl;
        if (entity.type.equalsIgnoreCase(NotifType.NEWS.name())) {
            imageUrl = ImageUrl.of(entity.image);
        } else if (entity.type.equalsIgnoreCase(NotifType.IMAGE.name())) {
            imageUrl = entity.image;
        } else {
            imageUrl = null;
        }
        if (imageUrl != null) {
            // Retries the image load a few times before showing the notification without a picture
            NotificationCallback notificationCallback = new NotificationCallback() {
                @Override
                void onFailed() {
                    Log.e("onFailed", "On Load Failed");
                    // retryCount starts at 0, so failures seen at counts 0, 1, 2 and 3 each start
                    // another load, giving up to five loads. The fifth failure, seen at 4, shows
                    // the notification without a picture.
                    if (retryCount <= 3) {
                        retryCount += 1;
                        dispatchNotification(entity);
                    } else {
                        showNotification(entity, null);
                    }
                }

                @Override
                void onLoadready(Bitmap resource) {
                    showNotification(entity, resource);
                }
            };
            imageTask = new NotificationImageTask(this, this, imageUrl, notificationCallback);
            // Posted to the main looper because Glide's into() must run on the main thread. The
            // load finishes asynchronously, so this method returns before anything is shown.
            mainHandler.post(imageTask);
        } else {
            showNotification(entity, null);
        }
    }

    /**
     * Posts one notification for the entity, then vibrates and plays a sound according to saved
     * settings. A non-null bitmap replaces the long-text style with a big picture that uses the
     * content as its summary.
     */
    public final void showNotification(final NotificationEntity entity, Bitmap resource) {
        Boolean aBoolean = true;
        Intent intent = new Intent(this, ActivityDialogNotification.class);
        intent.putExtra("key.EXTRA_OBJECT", entity);
        intent.putExtra("key.EXTRA_FROM_NOTIF", aBoolean);
        PendingIntent pendingIntent = null;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // The request code is the current time cast to int, so each notification gets its own
            // PendingIntent carrying its own extras. Below API 23 no PendingIntent is built and
            // the content intent stays null.
            pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                    PendingIntent.FLAG_IMMUTABLE);
        }
        String channelId = getString(R.string.notification_channel_server);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setContentTitle(entity.title);
        notificationBuilder.setContentText(entity.content);
        notificationBuilder.setSmallIcon(R.drawable.logo);
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round));
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(entity.content));
        if (resource != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource)
                    .setSummaryText(entity.content));
        }


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel id doubles as its name, and creating a channel that already exists is
            // allowed, so this runs on every call.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The id also comes from the clock, so a new push adds a notification instead of replacing
        // the last one.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());

        //check from settings state
        if (settings.preferences.getBoolean("SETTINGS_VIBRATION", true)) {
            //Makes device Vibrate
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            int duration = 500;
            v.vibrate(duration);
        }

        // Any failure while parsing the URI or playing it, including a null Ringtone, is
        // swallowed, so the posted notification is unaffected.
        try {
            Uri notification = Uri.parse(settings.preferences.getString("SETTINGS_RINGTONE",
                    "content://settings/system/notification_sound"));
            Ringtone r = RingtoneManager.getRingtone(this, notification);
            r.play();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onMessageReceived(final RemoteMessage message) {
        // Settings and the DAO are fetched for each message, and retryCount is reset so this
        // message gets the full retry budget.
        settings = new AppPreferences(this);
        notificationDao = AppDatabase.getDatabase(this).notificationDao();
        retryCount = INITIAL_RETRY_COUNT;
        //check gcm from settings state
        //if false cancel notification dispatch
        if (!settings.preferences.getBoolean("SETTINGS_PUSH_NOTIF", true)) {
            return;
        }
        try {
            NotificationEntity entity = null;
            // The data map is written to JSON and parsed back, so each key fills the
            // NotificationEntity field Gson maps it to. Keys with no matching field are ignored.
            if (message.getData().size() > 0) {
                Map<String, String> data = message.getData();
                String json = new Gson().toJson(data);
                entity = new Gson().fromJson(json, NotificationEntity.class);
            }

            // A notification payload overrides the title and content and forces type NORMAL, so
            // such messages never load an image.
            if (message.getNotification() != null) {
                RemoteMessage.Notification notification = message.getNotification();
                if (entity == null) {
                    entity = new NotificationEntity();
                }
                entity.title = notification.getTitle();
                entity.content = notification.getBody();
                entity.type = NotifType.NORMAL.name();
            }


            if (entity == null) {
                return;
            }

            // Any id, time or read flag sent in the data is overwritten here. The insert runs
            // right after dispatchNotification starts, so with an image the entity is saved before
            // the notification appears.
            entity.id = System.currentTimeMillis();
            entity.createdAt = System.currentTimeMillis();
            entity.read = false;


            //SHOW NOTIFICATION
            dispatchNotification(entity);


            //SAVE LOCAL NOTIFICATION DATA
            notificationDao.insert(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the refreshed token, sets NEED_REGISTER to true and SUBSCRIBE_NOTIF to false, using
     * three separate asynchronous apply() edits.
     */
    @Override
    public final void onNewToken(String token) {
        super.onNewToken(token);
        settings = new AppPreferences(this);
        settings.preferences.edit()
                .putString("FCM_PREF_KEY", token)
                .apply();
        settings.preferences.edit()
                .putBoolean("NEED_REGISTER", true)
                .apply();
        settings.preferences.edit()
                .putBoolean("SUBSCRIBE_NOTIF", false)
                .apply();
    }

    /**
     * Base class with empty default methods, so a subclass overrides only the events it needs;
     * NotificationImageTask calls both.
     */
    abstract class NotificationCallback {

        void onFailed() {
        }

        void onLoadready(Bitmap bitmap) {
        }
    }
}
