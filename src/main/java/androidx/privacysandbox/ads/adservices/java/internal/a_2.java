package androidx.privacysandbox.ads.adservices.java.internal;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.rallevik.textureformcpe.ActivitySplash;

import app.listeners.ConsentDismissListener;

/**
 * App callback (not AndroidX): shows the loaded consent form while consent is still required.
 */
public final class a_2 implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final ActivitySplash splash;
    public final Activity activity;

    public a_2(ActivitySplash splash, Activity activity) {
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
