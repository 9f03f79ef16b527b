/*
 * Click handler that refreshes the details screen, hides its unlock layout and stores an
 * unlockNumber of 1 in the prefUnlock preferences, the flag that UnlockAdClickListener checks
 * before loading a rewarded ad.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;

import com.rallevik.textureformcpe.ActivityContentDetails;

public final class UnlockClickListener implements View.OnClickListener {

    public final ActivityContentDetails details;

    public UnlockClickListener(ActivityContentDetails details) {
        this.details = details;
    }

    @Override
    public final void onClick(View view) {

        ActivityContentDetails details = this.details;
        details.refreshViews();
        ActivityContentDetails.hideUnlockLayout();
        SharedPreferences sharedPrefs = details.getSharedPreferences("prefUnlock", 0);
        sharedPrefs.edit().putInt("unlockNumber", 1).apply();
    }
}
