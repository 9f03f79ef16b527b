/*
 * Listener passed to MobileAds.initialize in ThisApp.onCreate. When ad SDK initialization
 * completes it only writes a debug log entry and ignores the status object it receives.
 */
package com.rallevik.textureformcpe.data;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class InitCompleteListener implements OnInitializationCompleteListener {


    @Override
    public final void onInitializationComplete(final @NonNull InitializationStatus initializationStatus) {
        Log.d("APP_OPEN_AD_TAG", "onInitializationComplete: ");
    }
}
