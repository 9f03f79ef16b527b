/*
 * Listener used for retry loads: on success it installs the loaded ad into the NativeAdViewHolder,
 * destroying the previous ad and showing both containers. Failures and clicks are ignored, so a
 * failed retry ends without another attempt.
 */
package app.news;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

public final class NativeAdViewListener extends MaxNativeAdListener {
    public final NativeAdViewHolder holder;

    @Override
    public final void onNativeAdClicked(MaxAd ad) {}

    public NativeAdViewListener(NativeAdViewHolder nativeAdViewHolder) {
        this.holder = nativeAdViewHolder;
    }

    @Override
    public final void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd ad) {
        NativeAdViewHolder nativeAdViewHolder = this.holder;
        if (nativeAdViewHolder.nativeAd != null) {
            // Requires adLoader to be set whenever nativeAd is non-null, because the previous ad
            // is destroyed through it.
            nativeAdViewHolder.adLoader.destroy(nativeAdViewHolder.nativeAd);
        }
        nativeAdViewHolder.nativeAd = ad;
        // Removing the old views first keeps the container holding one ad view at a time.
        nativeAdViewHolder.adContainer.removeAllViews();
        nativeAdViewHolder.adContainer.addView(maxNativeAdView);
        nativeAdViewHolder.adContainer.setVisibility(View.VISIBLE);
        nativeAdViewHolder.nativeAdContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onNativeAdLoadFailed(String str, MaxError maxError) {}
}
