/*
 * Each setting reads and writes the SharedPreferences held by ThisApp's AppPreferences under
 * string keys such as SETTINGS_THEME, SETTINGS_PUSH_NOTIF, SETTINGS_VIBRATION and
 * SETTINGS_RINGTONE. The ringtone comes back from the system picker through onActivityResult.
 * onResume shows the logout row only while a user is signed in. The deletion-request dialog
 * prefills the user's email and name, and passes the user id and the stored FCM_PREF_KEY value to
 * its send listener.
 */
package com.rallevik.textureformcpe;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.model.User;

import app.core.AppPreferences;
import app.listeners.BaseActivity;
import app.listeners.ClearImageCacheListener;
import app.listeners.LogoutClickListener;
import app.listeners.ReportEmailClickListener;
import app.listeners.ThemeSelectedListener;

/**
 * Settings: theme, push notifications with vibration and sound (read by FcmMessagingService), image
 * cache, logout and the account-deletion request. Dialog buttons are handled by listener classes
 * that receive this activity.
 */
public class ActivitySettings extends BaseActivity {
    private static final int RINGTONE_REQUEST_CODE = 600;

    public View rootView;
    public AppPreferences appPreferences;
    public TextView themeTextView;
    public String[] themeNames;
    public View logoutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        rootView = findViewById(android.R.id.content);
        appPreferences = ThisApp.getInstance().prefs;
        themeNames = getResources().getStringArray(R.array.theme_names);
        themeTextView = findViewById(R.id.tv_theme);
        // The stored theme index, 0 when none is stored, selects the label, so it must lie within
        // the theme_names array.
        themeTextView.setText(themeNames[appPreferences.preferences.getInt("SETTINGS_THEME", 0)]);
        // The single-choice dialog opens with the stored index checked, so the current theme
        // appears selected.
        findViewById(R.id.lyt_theme).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(R.string.settings_theme)
                .setSingleChoiceItems(themeNames, appPreferences.preferences.getInt("SETTINGS_THEME", 0),
                        new ThemeSelectedListener(this))
                .show());

        bindSwitch(R.id.switch_push, "SETTINGS_PUSH_NOTIF");
        bindSwitch(R.id.switch_vibration, "SETTINGS_VIBRATION");
        findViewById(R.id.tv_ringtone).setOnClickListener(v -> {
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            // The current sound is passed as the existing URI so the picker highlights it. When
            // nothing is stored, the system default notification sound is used.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(appPreferences.preferences
                    .getString("SETTINGS_RINGTONE", Settings.System.DEFAULT_NOTIFICATION_URI.toString())));
            startActivityForResult(intent, RINGTONE_REQUEST_CODE);
        });

        findViewById(R.id.tv_clear_cache).setOnClickListener(v ->
                confirm(R.string.clear_cache_confirm, new ClearImageCacheListener(this)));
        logoutView = findViewById(R.id.tv_logout);
        logoutView.setOnClickListener(v -> confirm(R.string.logout_confirm, new LogoutClickListener(this)));
        findViewById(R.id.tv_delete_account).setOnClickListener(v -> showDeleteRequest());
    }

    /**
     * Public, since LogoutClickListener calls it to show the logged-out state.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume, so the row follows a login or logout that happened while
        // this screen was hidden.
        logoutView.setVisibility(ThisApp.getInstance().currentUser != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Picking "Silent" stores an empty string, which plays no sound.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick that returns data is stored. Cancelling the picker keeps the
        // previous value.
        if (requestCode == RINGTONE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            appPreferences.preferences.edit().putString("SETTINGS_RINGTONE", uri == null ? "" : uri.toString()).apply();
        }
    }

    // Both keys count as on until stored otherwise, as FcmMessagingService reads them.
    private void bindSwitch(int id, String key) {
        CompoundButton button = findViewById(id);
        // The listener is set after setChecked, so restoring the initial state does not write
        // anything back.
        button.setChecked(appPreferences.preferences.getBoolean(key, true));
        button.setOnCheckedChangeListener((b, checked) -> appPreferences.preferences.edit().putBoolean(key, checked).apply());
    }

    /**
     * Only YES runs the given listener; CANCEL just dismisses the dialog.
     */
    private void confirm(int message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.YES, listener)
                .setNegativeButton(R.string.CANCEL, null)
                .show();
    }

    /**
     * The send button is set after show(), so that without the agreement the dialog stays open.
     */
    private void showDeleteRequest() {
        // Inflated without a parent because the AlertDialog supplies the parent when the view is
        // set through setView.
        View view = getLayoutInflater().inflate(R.layout.dialog_delete_account, null);
        EditText email = view.findViewById(R.id.et_email);
        EditText name = view.findViewById(R.id.et_name);
        User user = ThisApp.getInstance().currentUser;
        // With no signed-in user, both fields start empty and the user id passed on is the empty
        // string.
        if (user != null) {
            email.setText(user.email);
            name.setText(user.name);
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.text_delete_title)
                .setView(view)
                .setPositiveButton(R.string.send, null)
                .setNegativeButton(R.string.CANCEL, null)
                .show();
        // getButton returns the button only once the dialog is shown. A listener set directly on
        // the button takes the place of the dialog's own dismissing handler.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ReportEmailClickListener(this,
                view.findViewById(R.id.cb_agree), view, dialog, email, user == null ? "" : String.valueOf(user.id),
                name, appPreferences.preferences.getString("FCM_PREF_KEY", "")));
    }
}
