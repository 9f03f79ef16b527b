/*
 * Gates an activity launch behind an AdMob interstitial whose unit id comes from
 * interstitialID_admob. Premium users start the intent directly; for others the intent starts once
 * the ad is dismissed, fails to show, or fails to load, so each outcome ends in a start.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.subscription.BillingUtils;

/**
 * Shows an interstitial ad, then starts the intent. Without an ad, or for a premium user, the
 * intent starts at once.
 */
public final class InterstitialHelper {

    public static void showAd(Activity activity, Intent intent) {
        if (BillingUtils.isPremiumUser(activity)) {
            activity.startActivity(intent);
            return;
        }
        // Each call loads a fresh ad and nothing is kept between launches, so the launch waits for
        // the ad request to finish.
        InterstitialAd.load(activity, activity.getString(R.string.interstitialID_admob), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // The callback is set before show so that both the dismissal and a show
                        // failure are seen.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                activity.startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                activity.startActivity(intent);
                            }
                        });
                        // The intent starts only after the user closes the ad, not when it
                        // appears.
                        ad.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        activity.startActivity(intent);
                    }
                });
    }
}
