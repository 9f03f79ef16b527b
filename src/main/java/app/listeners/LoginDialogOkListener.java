/*
 * Positive-button handler for the login success dialog. OK finishes the login activity, and since
 * that dialog is not cancelable, this is its only exit.
 */
package app.listeners;

import android.content.DialogInterface;

import com.rallevik.textureformcpe.ActivityLogin;

public final class LoginDialogOkListener implements DialogInterface.OnClickListener {
   public final ActivityLogin login;

   public LoginDialogOkListener(ActivityLogin login) {
      this.login = login;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.login.finish();
   }
}
