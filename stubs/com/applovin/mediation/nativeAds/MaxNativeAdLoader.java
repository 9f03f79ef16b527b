// Stand-in for AppLovin MAX's MaxNativeAdLoader: every load succeeds with a blank ad in the given view.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {
    public final String adUnitId;
    public final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /** Posts onNativeAdLoaded(view, a blank ad) to the listener on the main looper. */
    public void loadAd(final MaxNativeAdView view) {
        final MaxNativeAdListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onNativeAdLoaded(view, new MaxAd() {
                });
            }
        });
    }

    /** Nothing to release for a blank ad. */
    public void destroy(MaxAd ad) {
        Log.d("MaxNativeAdLoader", "destroy (stand-in)");
    }
}
