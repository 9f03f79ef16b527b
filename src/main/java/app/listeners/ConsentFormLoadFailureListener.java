/*
 * Callback for a consent form that could not be loaded; it only writes the error message to the
 * log under the SPLASH_TAG tag.
 */
package app.listeners;

import android.util.Log;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Logs a consent form that failed to load.
 */
public final class ConsentFormLoadFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    @Override
    public final void onConsentFormLoadFailure(FormError error) {
        Log.e("SPLASH_TAG", "Consent form load failed: " + error.getMessage());
    }
}
