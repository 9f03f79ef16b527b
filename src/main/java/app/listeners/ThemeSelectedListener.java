/*
 * Theme picker handler in settings. It stores the chosen index, updates the shown theme name,
 * applies the theme, closes the dialog and restarts from the splash screen. The static
 * startActivityLogged writes a fixed SafeDK log line before starting.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.ui.AppUtils;

import com.rallevik.textureformcpe.ActivitySettings;
import com.rallevik.textureformcpe.ActivitySplash;
import com.safedk.android.utils.Logger;

public final class ThemeSelectedListener implements DialogInterface.OnClickListener {
    public final ActivitySettings settings;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ActivitySettings activity = this.settings;
        // apply writes to disk in the background but updates memory at once, so the getInt on the
        // next line already sees the new index.
        activity.appPreferences.preferences.edit().putInt("SETTINGS_THEME", which).apply();
        // The stored index picks the name from themeNames, so the dialog's item order must match
        // that array. 0 is the fallback when nothing is stored.
        activity.themeTextView.setText(activity.themeNames[activity.appPreferences.preferences.getInt("SETTINGS_THEME", 0)]);
        AppUtils.applyTheme(activity);
        dialogInterface.dismiss();

        Intent intent = new Intent(activity.getApplicationContext(), ActivitySplash.class);
        // CLEAR_TOP, so the restart clears activities above the splash
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityLogged(activity, intent);
    }

    public ThemeSelectedListener(ActivitySettings activity) {
        this.settings = activity;
    }

    // Logs the call through SafeDK and starts the activity when an intent is given
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is only logged and nothing starts.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
