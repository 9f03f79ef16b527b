/*
 * AdShowCallback that ThisApp passes when showing a foreground ad; it only logs when a show
 * attempt ends.
 */
package com.rallevik.textureformcpe.data;

import android.util.Log;

public final class ShowCompleteLogger implements ThisApp.AdShowCallback {
    @Override
    public final void onShowComplete() {
        Log.d("APP_OPEN_AD_TAG", "onShowAdComplete: ");
    }
}
