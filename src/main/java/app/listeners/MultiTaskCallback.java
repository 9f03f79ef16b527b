/*
 * On a successful consent form load, shows the form over the activity passed as argument. Its
 * dismissal is routed to a MainConsentDismissListener for the main screen. target has to be an
 * ActivityMain and argument an Activity, or the casts throw ClassCastException.
 */
package app.listeners;

import android.app.Activity;

import com.rallevik.textureformcpe.ActivityMain;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class MultiTaskCallback implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
   public final int kind;
   public final Object target;
   public final Object argument;

   public MultiTaskCallback(int kind, Object target, Object argument) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void onConsentFormLoadSuccess(ConsentForm form) {
      ActivityMain main = (ActivityMain)this.target;
      Activity activity = (Activity)this.argument;
      ConsentInformation information = ActivityMain.consentInformation;
      form.show(activity, new MainConsentDismissListener(main));
   }
}
