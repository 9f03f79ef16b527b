/*
 * Runs the push path from end to end under Robolectric. FcmMessagingService receives a
 * RemoteMessage, the row lands in NotificationDao, and a system notification is posted.
 * ActivityNotification and ActivityDialogNotification then list, open and delete the stored rows.
 * setUp grants POST_NOTIFICATIONS before any push, and every test reads the same dao taken from
 * AppDatabase.
 */
package com.rallevik.textureformcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.rallevik.textureformcpe.fcm.FcmMessagingService;
import com.rallevik.textureformcpe.room.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.db.NotificationDao;
import entity.NotificationEntity;

public class NotificationTest extends AppTestBase {
    private Application app;
    private NotificationDao dao;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        dao = AppDatabase.getDatabase(app).notificationDao();
    }

    /**
     * Title and content are fixed, so tests match on "New pack" and "Fresh textures"; only type
     * and image vary, and an empty image stands for no picture.
     */
    private static Map<String, String> data(String type, String image) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "New pack");
        data.put("content", "Fresh textures");
        data.put("type", type);
        data.put("image", image);
        return data;
    }

    /**
     * A new service instance is set up for every push, so no instance state carries between
     * messages; data and n may each be null, which pushRules relies on.
     */
    private void push(Map<String, String> data, RemoteMessage.Notification n) {
        Robolectric.setupService(FcmMessagingService.class).onMessageReceived(new RemoteMessage(data, n));
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Seeds ids 1..n with createdAt 1000*i, so the highest id is also the newest: store(31) gives
     * Note 31 at 31000 and Note 1 at 1000. The tests expect fresh rows to count as unread.
     */
    private void store(int n) {
        for (int i = 1; i <= n; i++) {
            NotificationEntity e = new NotificationEntity();
            e.id = i;
            e.createdAt = 1000L * i;
            e.title = "Note " + i;
            e.type = "NORMAL";
            dao.insert(e);
        }
    }

    @Test
    public void newsPushIsStoredPostedWithPictureAndListed() {
        // The row is expected to be stored at once, since the count is checked without waiting,
        // but posting is awaited because it may finish later than storing.
        push(data("NEWS", "news_1.jpg"), null);
        assertEquals(1, dao.getCount());
        waitFor(() -> posted().size() == 1);
        Notification n = posted().get(0);
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        // The bare file name is expected to be fetched from uploads/news/, and that fetch supplies
        // EXTRA_PICTURE.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("uploads/news/news_1.jpg")));
        // The saved content intent is reused below to start the dialog activity, so the dialog
        // sees exactly the extras the notification carries.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ActivityDialogNotification.class.getName(), open.getComponent().getClassName());

        ActivityNotification list = Robolectric.buildActivity(ActivityNotification.class).setup().get();
        idle(100);
        assertTrue(shows(list.recyclerView, "New pack"));

        ActivityDialogNotification dialog = Robolectric.buildActivity(ActivityDialogNotification.class, open).setup().get();
        assertTrue(shows(dialog.getWindow().getDecorView(), "Fresh textures"));
        // Opening the dialog must mark the row read, taking the unread count from 1 to 0; its
        // delete button then finishes it and empties the table.
        assertEquals(0, dao.getUnreadCount());
        dialog.findViewById(R.id.bt_delete).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(0, dao.getCount());
    }

    @Test
    public void pushRules() {
        // The image URL is absolute and points at a missing file. The notification must still
        // post, without a picture, after exactly five requests for that file.
        push(data("IMAGE", server.baseUrl() + "uploads/missing.gif"), null);
        waitFor(() -> posted().size() == 1);
        assertNull(posted().get(0).extras.get(Notification.EXTRA_PICTURE));
        assertEquals(5, server.requests().stream().filter(r -> r.contains("missing.gif")).count());

        idle(10);
        // A notification-only message with null data must still post, with its body in
        // EXTRA_BIG_TEXT, and it must start the vibrator.
        push(null, new RemoteMessage.Notification("Hello", "Plain text"));
        assertEquals(2, posted().size());
        assertTrue(posted().stream().anyMatch(p -> "Plain text".equals(String.valueOf(p.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)))));
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // An empty message adds nothing. A NORMAL push sent after SETTINGS_PUSH_NOTIF is switched
        // off adds nothing either, so both counts stay at 2. commit() writes the flag
        // synchronously, before the next push reads it.
        push(null, null);
        app.getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE).edit().putBoolean("SETTINGS_PUSH_NOTIF", false).commit();
        push(data("NORMAL", ""), null);
        assertEquals(2, dao.getCount());
        assertEquals(2, posted().size());
    }

    @Test
    public void newTokenIsStoredForRegistration() {
        // The getBoolean defaults are the opposite of the expected values, so a key that was never
        // written fails the test instead of passing by default.
        Robolectric.setupService(FcmMessagingService.class).onNewToken("tok-1");
        android.content.SharedPreferences p = app.getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE);
        assertEquals("tok-1", p.getString("FCM_PREF_KEY", null));
        assertTrue(p.getBoolean("NEED_REGISTER", false));
        assertFalse(p.getBoolean("SUBSCRIBE_NOTIF", true));
    }

    @Test
    public void listPagesAndDeletesAll() {
        // With 31 rows the first page holds 30, newest first. Scrolling to index 29 loads the next
        // page. The wait also needs index 30 to be non-null, so a null loading slot there does not
        // count as loaded.
        store(31);
        ActivityNotification list = Robolectric.buildActivity(ActivityNotification.class).setup().get();
        assertEquals(30, list.adapter.getItemCount());
        assertEquals("Note 31", list.adapter.items.get(0).title);
        list.recyclerView.scrollToPosition(29);
        waitFor(() -> list.adapter.getItemCount() == 31 && list.adapter.items.get(30) != null);
        assertEquals("Note 1", list.adapter.items.get(30).title);

        // Delete-all asks for confirmation first; after the positive button, both the empty-state
        // text and the success text must be on screen.
        shadowOf(list).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(0, dao.getCount());
        View root = list.getWindow().getDecorView();
        assertTrue(shows(root, list.getString(R.string.no_notifications)));
        assertTrue(shows(root, list.getString(R.string.delete_success)));

        // With nothing stored, no dialog button is pressed here, so the empty case is expected to
        // answer with msg_notif_empty directly.
        shadowOf(list).clickMenuItem(R.id.action_delete);
        idle(100);
        assertTrue(shows(root, list.getString(R.string.msg_notif_empty)));
    }

    @Test
    public void tappedRowOpensDialogWhoseDeleteRemovesIt() {
        // Adapter position 1 is Note 1, the older row, because the list is newest first. Opening
        // it drops unread from 2 to 1, and deleting it must also update the list that is already
        // open, leaving only Note 2.
        store(2);
        ActivityNotification list = Robolectric.buildActivity(ActivityNotification.class).setup().get();
        idle(100);
        assertEquals(2, dao.getUnreadCount());
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        ActivityDialogNotification dialog = Robolectric.buildActivity(ActivityDialogNotification.class, open).setup().get();
        assertTrue(shows(dialog.getWindow().getDecorView(), "Note 1"));
        assertEquals(1, dao.getUnreadCount());

        dialog.findViewById(R.id.bt_delete).performClick();
        idle(100);
        assertTrue(dialog.isFinishing());
        assertEquals(1, dao.getCount());
        assertEquals(1, list.adapter.getItemCount());
        assertEquals("Note 2", list.adapter.items.get(0).title);
    }
}
