/*
 * Callback for a consent form that loaded. It reads the static consent status held by
 * ActivitySplash and shows the form over activity only while consent is still REQUIRED. It passes
 * a ConsentDismissListener built from the same splash and activity to handle the form closing.
 */
package app.listeners;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.rallevik.textureformcpe.ActivitySplash;

/**
 * Shows the loaded consent form while consent is still required.
 */
public final class ConsentFormLoadListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final ActivitySplash splash;
    public final Activity activity;

    public ConsentFormLoadListener(ActivitySplash splash, Activity activity) {
        this.splash = splash;
        this.activity = activity;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm form) {
        if (ActivitySplash.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            form.show(activity, new ConsentDismissListener(splash, activity));
        }
    }
}
