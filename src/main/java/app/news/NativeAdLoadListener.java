/*
 * Handles load results for a native ad shown in a NativeAdViewHolder. On success it swaps the new
 * ad view into the holder's container, destroys any ad held before, and reveals both containers.
 * On failure, if no ad is visible yet, it builds a fresh loader for the same unit with a
 * news-style template and a NativeAdViewListener. That listener ignores failures, so each failure
 * here starts at most one retry.
 */
package app.news;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import java.util.Objects;

public final class NativeAdLoadListener extends MaxNativeAdListener {
    public final String adNetwork;
    public final String adUnitId;
    public final Context context;
    public final String enabledFlag;
    public final NativeAdViewHolder holder;
    public final int loadMode;
    public final String placement;

    @Override
    public final void onNativeAdClicked(MaxAd ad) {}

    public NativeAdLoadListener(NativeAdViewHolder nativeAdViewHolder, Context context, String str) {
        // These values are fixed here, so the flag, mode and network checks in
        // onNativeAdLoadFailed always pass.
        this.enabledFlag = "1";
        this.loadMode = 1;
        this.adNetwork = "applovin_max";
        this.holder = nativeAdViewHolder;
        this.context = context;
        this.adUnitId = str;
        this.placement = "news";
    }

    @Override
    public final void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd ad) {
        NativeAdViewHolder nativeAdViewHolder = this.holder;
        if (nativeAdViewHolder.nativeAd != null) {
            // The old ad is released through the holder's current loader, so adLoader must already
            // be set whenever nativeAd is non-null.
            nativeAdViewHolder.adLoader.destroy(nativeAdViewHolder.nativeAd);
        }
        nativeAdViewHolder.nativeAd = ad;
        // Clearing first keeps only the newest ad view in the container.
        nativeAdViewHolder.adContainer.removeAllViews();
        nativeAdViewHolder.adContainer.addView(maxNativeAdView);
        nativeAdViewHolder.adContainer.setVisibility(View.VISIBLE);
        nativeAdViewHolder.nativeAdContainer.setVisibility(View.VISIBLE);
        Log.d("AdNetwork", "Max Native Ad loaded successfully");
    }

    @Override
    public final void onNativeAdLoadFailed(String str, MaxError maxError) {
        NativeAdViewHolder nativeAdViewHolder = this.holder;
        if (Objects.equals(this.enabledFlag, "1") && this.loadMode != 0) {
            String str2 = this.adNetwork;
            if (Objects.equals(str2, "applovin_max") || Objects.equals(this.adNetwork, "applovin")) {
                // Retries with a fresh loader unless an ad is already showing
                if (nativeAdViewHolder.adContainer.getVisibility() != View.VISIBLE) {
                    // Replaces the holder's loader, so a later successful load destroys its ad
                    // through this new loader.
                    nativeAdViewHolder.adLoader = new MaxNativeAdLoader(this.adUnitId, this.context);
                    nativeAdViewHolder.adLoader.setNativeAdListener(new NativeAdViewListener(nativeAdViewHolder));
                    nativeAdViewHolder.adLoader.loadAd(NativeAdViewHolder.createAdView(this.context, this.placement));
                } else {
                    Log.d("AdNetwork", "AppLovin Native ads has been loaded");
                }
            }
        }
        // Logged for every failure, whether or not a retry was started.
        Log.d("AdNetwork", "failed to load Max Native Ad with message : " + maxError.getMessage() + " and error code : " + maxError.getCode());
    }
}
