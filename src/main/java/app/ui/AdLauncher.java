package app.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * The same launch as InterstitialHelper.showAd, under the name the list screens use.
 */
public final class AdLauncher {

    public static void startActivityWithAd(Activity activity, Intent intent) {
        InterstitialHelper.showAd(activity, intent);
    }
}
