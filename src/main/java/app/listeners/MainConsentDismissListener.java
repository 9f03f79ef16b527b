/*
 * Runs when the consent form closes. It logs any form error with its code and message, then reads
 * the consent status and logs only when consent was obtained.
 */
package app.listeners;

import android.util.Log;

import com.rallevik.textureformcpe.ActivityMain;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class MainConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ActivityMain activity;

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        ConsentInformation consentInformation = ActivityMain.consentInformation;

        ActivityMain activity = this.activity;

        if (formError != null) {
            Log.e("MAIN_TAG", "Consent form error: " + formError.getErrorCode() + " " + formError.getMessage());
        }

        // The status comes from the static ActivityMain.consentInformation, so that field must be
        // set before the form can be dismissed.
        int consentStatus = ActivityMain.consentInformation.getConsentStatus();

        // Only an obtained consent is logged.
        if (consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
            activity.contextHelper.getClass();

            activity.contextHelper.getClass();

            Log.e("MAIN_TAG", "Consent obtained");
        }
    }

    public MainConsentDismissListener(ActivityMain activity) {
        this.activity = activity;
    }
}
