/*
 * Signs the user out from a settings dialog button. It clears both the stored user preference and
 * the app-wide current user, then calls the settings screen's onResume to redraw it with no user.
 */
package app.listeners;

import android.content.DialogInterface;

import com.rallevik.textureformcpe.ActivitySettings;
import com.rallevik.textureformcpe.data.ThisApp;

public final class LogoutClickListener implements DialogInterface.OnClickListener {

    public final ActivitySettings activity;

    public LogoutClickListener(ActivitySettings activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface ignored, int arg1) {
        ThisApp app = ThisApp.getInstance();
        app.prefs.preferences.edit().putString("USER_PREF_KEY", null).apply();
        app.currentUser = null;
        activity.onResume();
    }
}
