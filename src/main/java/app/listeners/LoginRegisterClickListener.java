/*
 * Switches from login to registration. It finishes the login activity first, then starts the
 * register screen through ActivityRegister.startRegister with the login activity as context and
 * null as the second argument.
 */
package app.listeners;

import android.view.View;

import com.rallevik.textureformcpe.ActivityLogin;
import com.rallevik.textureformcpe.ActivityRegister;

public final class LoginRegisterClickListener implements View.OnClickListener {
   public final ActivityLogin login;

   public LoginRegisterClickListener(ActivityLogin login) {
      this.login = login;
   }

   @Override
   public final void onClick(View view) {
      ActivityLogin login = this.login;
      login.finish();
      ActivityRegister.startRegister(login, null);
   }
}
