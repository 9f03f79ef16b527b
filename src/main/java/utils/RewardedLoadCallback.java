/*
 * Receives the result of a rewarded ad load started from ActivityContentDetails. Either outcome
 * first closes the ProgressHud that was shown while loading. On success the ad is shown and its
 * reward runs the same unlock as UnlockClickListener; on failure the ad error's message is shown
 * as a toast.
 */
package utils;

import android.widget.Toast;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.rallevik.textureformcpe.ActivityContentDetails;

import app.listeners.UnlockClickListener;
import hud.ProgressHud;

/**
 * Shows the loaded rewarded ad; its reward unlocks the details screen. The progress hud closes
 * either way.
 */
public class RewardedLoadCallback extends RewardedAdLoadCallback {
    private final ActivityContentDetails details;
    private final ProgressHud hud;

    public RewardedLoadCallback(ActivityContentDetails details, ProgressHud hud) {
        this.details = details;
        this.hud = hud;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        hud.dismiss();
        // The reward callback reuses UnlockClickListener's onClick with a null view, since no view
        // was clicked.
        ad.show(details, reward -> new UnlockClickListener(details).onClick(null));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        hud.dismiss();
        // The toast is shown on the details activity, so the user sees why no ad appeared.
        Toast.makeText(details, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
