/*
 * Robolectric tests drive ActivitySettings through its rows and dialogs, then check what lands in
 * the app's SharedPreferences (reached through the ThisApp singleton) and which activities it
 * starts. Each test builds a fresh activity with open(). Tests that need a signed-in user call
 * logIn() first, so the screen starts with that user already saved. Dialogs are taken as the
 * latest one shown and confirmed with confirmLatest(), which idles so posted work runs. Theme,
 * notification, cache, logout and account-deletion flows are covered, each by one test.
 */
package com.rallevik.textureformcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class SettingsTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start, resume and visible, so its views and click
     * listeners are live when this returns.
     */
    private static ActivitySettings open() {
        return Robolectric.buildActivity(ActivitySettings.class).setup().get();
    }

    private static SharedPreferences prefs() {
        return ThisApp.getInstance().prefs.preferences;
    }

    /**
     * The latest dialog must be an androidx AlertDialog or the cast fails; the idle lets work
     * posted by the positive button's handler run before the test asserts.
     */
    private static void confirmLatest() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /**
     * A boolean theme attribute resolves to non-zero data for true, so 0 means the resolved theme
     * is dark.
     */
    private static boolean isLight(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    /**
     * The id, name and email set here are the values the deletion test expects to find, in order,
     * in the mail body.
     */
    private static void logIn() {
        User user = new User();
        user.id = 42;
        user.name = "Kim";
        user.email = "kim@example.com";
        ThisApp.getInstance().saveUser(user);
    }

    @Test
    public void chosenThemeIsStoredShownAndAppliedFromSplash() {
        ActivitySettings settings = open();
        // Before any choice the screen shows Light and the theme resolves as light, so the later
        // Dark result comes from the click.
        assertEquals("Light", settings.themeTextView.getText().toString());
        assertTrue(isLight(settings));
        settings.findViewById(R.id.lyt_theme).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // List item 1 is Dark; the choice is stored as its index, so SETTINGS_THEME becomes 1.
        shadowOf(dialog.getListView()).performItemClick(1);
        idle(100);
        assertEquals(1, prefs().getInt("SETTINGS_THEME", 0));
        assertEquals("Dark", settings.themeTextView.getText().toString());
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivitySplash.class.getName(), next.getComponent().getClassName());
        // The flag test is a bitmask check: any non-zero AND with FLAG_ACTIVITY_CLEAR_TOP means
        // the flag is set.
        assertNotEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A splash built from the recorded intent resolves a dark theme, which shows that the
        // stored choice is applied when the app starts again.
        assertFalse(isLight(Robolectric.buildActivity(ActivitySplash.class, next).setup().get()));
    }

    @Test
    public void notificationSwitchesAndSoundAreStored() {
        ActivitySettings settings = open();
        CompoundButton push = settings.findViewById(R.id.switch_push);
        CompoundButton vibration = settings.findViewById(R.id.switch_vibration);
        assertTrue(push.isChecked() && vibration.isChecked());
        push.performClick();
        vibration.performClick();
        assertFalse(prefs().getBoolean("SETTINGS_PUSH_NOTIF", true));
        assertFalse(prefs().getBoolean("SETTINGS_VIBRATION", true));
        // A second, newly opened activity reads the stored false, so the switch state comes from
        // preferences rather than from the old view.
        assertFalse(((CompoundButton) open().findViewById(R.id.switch_push)).isChecked());

        settings.findViewById(R.id.tv_ringtone).performClick();
        // Robolectric records the picker intent instead of launching it; receiveResult then
        // delivers the picked URI back to the activity's result handler.
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri sound = Uri.parse("content://media/internal/audio/media/12");
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        // The sound is stored as the URI's string form.
        assertEquals(sound.toString(), prefs().getString("SETTINGS_RINGTONE", null));
    }

    @Test
    public void clearCacheEmptiesImageCacheAndSaysSo() throws Exception {
        ActivitySettings settings = open();
        // A one-byte file in the image cache folder gives the clear action something to delete, so
        // the file's absence proves the cache was emptied.
        File cached = new File(settings.getCacheDir(), "image_manager_disk_cache/image.0");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1});
        settings.findViewById(R.id.tv_clear_cache).performClick();
        confirmLatest();
        // Waits until the file is gone, because deletion may finish after the confirm click
        // returns.
        waitFor(() -> !cached.exists());
        assertTrue(shows(settings.rootView, settings.getString(R.string.message_after_clear_image_cache)));
    }

    @Test
    public void logoutClearsUserAndHidesItsRow() {
        logIn();
        ActivitySettings settings = open();
        View logout = settings.findViewById(R.id.tv_logout);
        // The logout row is shown only because logIn ran before open(); after the confirmation the
        // same view must be hidden.
        assertTrue(logout.isShown());
        logout.performClick();
        confirmLatest();
        assertNull(ThisApp.getInstance().currentUser);
        assertNull(prefs().getString("USER_PREF_KEY", null));
        assertFalse(logout.isShown());
    }

    @Test
    public void deleteRequestNeedsAgreementThenMailsIt() {
        logIn();
        // The mail body must end with this preference's value, so the test waits until it holds a
        // non-empty string.
        waitFor(() -> !prefs().getString("FCM_PREF_KEY", "").isEmpty());
        ActivitySettings settings = open();
        settings.findViewById(R.id.tv_delete_account).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button send = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The first press, with the box unchecked, only shows the agreement toast and leaves the
        // dialog open.
        send.performClick();
        assertEquals(settings.getString(R.string.checkbox_agree_delete_text), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_reason)).setText("Too many ads");
        ((CheckBox) dialog.findViewById(R.id.cb_agree)).setChecked(true);
        send.performClick();
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, so the body is read from
        // the inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Email: kim@example.com\nUser id: 42\nUser name: Kim\nReason : Too many ads"));
        assertTrue(body, body.endsWith("UUID: " + prefs().getString("FCM_PREF_KEY", "")));
    }
}
