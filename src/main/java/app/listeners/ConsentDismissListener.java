/*
 * Handles the dismissal of a consent form on the splash screen. It logs any form error and logs
 * when consent has been obtained, then asks the User Messaging Platform to load a consent form
 * again. The same splash and activity are handed on to a new ConsentFormLoadListener.
 */
package app.listeners;

import android.app.Activity;
import android.util.Log;

import com.rallevik.textureformcpe.ActivitySplash;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
   public final ActivitySplash splash;
   public final Activity activity;

   public ConsentDismissListener(ActivitySplash splash, Activity activity) {
      this.splash = splash;
      this.activity = activity;
   }

   @Override
   public final void onConsentFormDismissed(FormError error) {
      ConsentInformation information = ActivitySplash.consentInformation;
      if(error != null) {
         StringBuilder message = new StringBuilder("Consent form error: ");
         message.append(error.getErrorCode());
         message.append(" ");
         message.append(error.getMessage());
         Log.e("SPLASH_TAG", message.toString());
      }

      ActivitySplash splash = this.splash;
      // The status is read from the static ConsentInformation shared through ActivitySplash. The
      // check only logs and does not change what happens next.
      if(ActivitySplash.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
         Log.e("SPLASH_TAG", "Consent obtained");
      }

      Activity activity = this.activity;
      // The load is requested on every dismissal, whether or not an error was reported or consent
      // was obtained.
      UserMessagingPlatform.loadConsentForm(activity,
            new ConsentFormLoadListener(splash, activity),
            new ConsentFormLoadFailureListener());
   }
}
