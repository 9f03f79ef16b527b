/*
 * Tests ActivityMain: drawer rows and drawer toggling, the toolbar badge and search, the shop
 * popup, the update prompt for an inactive app, the daily reminder alarm, and the FAQ and help
 * screens. open() builds a new main screen. started() taps a view by id and returns the class name
 * of the screen it started. Database rows, the premium flag, the time zone and the test server
 * state are set before open() so the screen reads them during setup.
 */
package com.rallevik.textureformcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.room.AppDatabase;
import com.rallevik.textureformcpe.subscription.BillingUtils;
import com.rallevik.textureformcpe.utils.ShowNotification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import androidx.recyclerview.widget.RecyclerView;

import app.data.NewsRecord;
import app.screens.BookmarksFragment;
import app.screens.TopicsFragment;
import entity.NotificationEntity;

public class MainTest extends AppTestBase {

    private ActivityMain open() {
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    /**
     * Despite its name, row is a view id. The intent is taken with getNextStartedActivity, so each
     * call uses it up.
     */
    private String started(ActivityMain main, int row) {
        main.findViewById(row).performClick();
        idle(50);
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerRowsHeaderAndBack() {
        ActivityMain main = open();
        // The categories and saved rows swap the fragment in frame_container. The saved row also
        // sets the toolbar title.
        main.findViewById(R.id.nav_menu_categories).performClick();
        idle(50);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TopicsFragment);
        main.findViewById(R.id.nav_menu_saved).performClick();
        idle(50);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof BookmarksFragment);
        assertEquals(main.getString(R.string.title_menu_saved), main.toolbarTitle.getText().toString());
        assertEquals(ActivityHelpAlt.class.getName(), started(main, R.id.nav_menu_help));
        assertEquals(ActivityNotification.class.getName(), started(main, R.id.nav_menu_notif));
        assertEquals(ActivityFaq.class.getName(), started(main, R.id.nav_menu_faq));
        assertEquals(ActivityShop.class.getName(), started(main, R.id.nav_menu_remove_ads));
        assertEquals(ActivitySettings.class.getName(), started(main, R.id.settings));
        assertEquals(ActivityRegister.class.getName(), started(main, R.id.login_logout));
        main.findViewById(R.id.nav_menu_rate).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://"));
        main.findViewById(R.id.nav_menu_disclaimer).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.update).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.btn_close).performClick();
        assertTrue(!about.isShowing());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Nothing draws frames here, so the test runs the drawer's settle steps itself. The
        // toolbar's home button and back both toggle the drawer.
        shadowOf(main).clickMenuItem(android.R.id.home);
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        });
        shadowOf(main).clickMenuItem(android.R.id.home);
        waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(Gravity.START);
        });
        main.onBackPressed();
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        });
        main.onBackPressed();
        waitFor(() -> {
            drawer.computeScroll();
            // isDrawerVisible stays true until the drawer is fully off screen, so this wait covers
            // the whole closing animation.
            return !drawer.isDrawerVisible(Gravity.START);
        });
    }

    @Test
    public void toolbarMenuBadgeAndShopPopup() {
        NotificationEntity unread = new NotificationEntity();
        unread.id = 1;
        unread.title = "New pack";
        AppDatabase.getDatabase(ThisApp.getInstance()).notificationDao().insert(unread);
        ActivityMain main = open();
        idle(50);
        TextView badge = main.findViewById(R.id.badge);
        // The one notification row stored before open() shows as a badge count of "1".
        assertEquals("1", badge.getText().toString());
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertEquals(ActivitySearch.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The popup's price comes from the loaded weekly_sub product, so the test waits for it
        // before tapping.
        waitFor(() -> !main.getProductPrice("weekly_sub").isEmpty());
        main.findViewById(R.id.btn_remove_ads).performClick();
        assertTrue(main.shopDialog.isShowing());
        assertEquals("$4.99", ((TextView) main.shopDialog.findViewById(R.id.subs_price)).getText().toString());
        main.shopDialog.findViewById(R.id.button_close).performClick();
        assertTrue(!main.shopDialog.isShowing());
    }

    @Test
    public void featuredBookmarkOpensShopPopupInMain() {
        NewsRecord saved = new NewsRecord();
        saved.id = 45;
        saved.title = "Summer Beach";
        // featured = 1 makes tapping the saved row open the shop popup instead of a details
        // screen.
        saved.featured = 1;
        AppDatabase.getDatabase(ThisApp.getInstance()).notificationDao().insertNews(saved);
        ActivityMain main = open();
        main.findViewById(R.id.nav_menu_saved).performClick();
        idle(100);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lytParent).performClick();
        assertTrue(main.shopDialog.isShowing());
    }

    @Test
    public void premiumUserHasNoRemoveAdsRow() {
        BillingUtils.setBooleanPreferenceValue(ThisApp.getInstance(), "IS_PREMIUM_USER", true);
        ActivityMain main = open();
        assertEquals(View.GONE, main.findViewById(R.id.nav_menu_remove_ads).getVisibility());
    }

    @Test
    public void inactiveAppShowsUpdatePrompt() {
        // The server marks the app inactive. After the connectivity broadcast runs the check,
        // appInfo is set and ActivityMain is started again.
        server.setActive(false);
        ThisApp app = ThisApp.getInstance();
        // A recreated screen leaves one update-check receiver behind, not two.
        Robolectric.buildActivity(ActivityMain.class).setup().recreate();
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> app.appInfo != null);
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), reopen.getComponent().getClassName());
        // Building the main screen from that intent shows the update dialog. bt_update opens a
        // link with the package name, and bt_close hides the dialog.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, reopen).setup().get();
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.bt_update).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains(app.getPackageName()));
        update.findViewById(R.id.bt_close).performClick();
        assertTrue(!update.isShowing());
    }

    @Test
    public void dailyReminderIsPostedByTheAlarm() {
        ThisApp app = ThisApp.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Opened at 22:00 local time, the first reminder is tomorrow's, not one at once.
        TimeZone zone = TimeZone.getDefault();
        long day = 24 * 3600_000L;
        // The zone offset is chosen so local time is now at 22:00. If it is 15:00 UTC, floorMod
        // gives 7 h. If it is 01:00 UTC, it gives 21 h, which is over 12 h, so a day is subtracted
        // to give −3 h.
        long offset = Math.floorMod(22 * 3600_000L - System.currentTimeMillis(), day);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Evening"));
        // Only open(), which sets the alarm, runs in the changed zone. finally restores the zone
        // even if setup fails.
        try {
            open();
        } finally {
            TimeZone.setDefault(zone);
        }
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm is set for a later time, not now. Its PendingIntent targets ShowNotification,
        // which is called directly here.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ShowNotification.class.getName(), fired.getComponent().getClassName());
        new ShowNotification().onReceive(app, fired);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        // The posted reminder's tap intent opens ActivitySplash.
        assertEquals(ActivitySplash.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void faqAndHelpPreviewOpen() {
        ActivityFaq faq = Robolectric.buildActivity(ActivityFaq.class).setup().get();
        String question = faq.getResources().getStringArray(R.array.faq_questions)[0];
        assertTrue(shows(faq.getWindow().getDecorView(), question));
        ActivityHelpAlt help = Robolectric.buildActivity(ActivityHelpAlt.class).setup().get();
        // buttonOne on the help screen opens ActivityIntro, whose pager has an adapter once built
        // from that intent.
        help.buttonOne.performClick();
        Intent intro = shadowOf(help).getNextStartedActivity();
        assertEquals(ActivityIntro.class.getName(), intro.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(ActivityIntro.class, intro).setup().get().viewPager.getAdapter());
    }
}
