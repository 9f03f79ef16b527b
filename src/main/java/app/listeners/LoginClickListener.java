/*
 * Validates the login form on click and either shows a short Snackbar warning or starts the login.
 * Checks run in order: empty email, then email pattern, then empty password, with one message per
 * case. Only when all three pass does it switch on the loading state. It then schedules a
 * LoginRequestRunnable one second later on a Handler bound to the current thread's looper.
 */
package app.listeners;

import android.os.Handler;
import android.util.Patterns;
import android.view.View;

import com.rallevik.textureformcpe.ActivityLogin;
import com.rallevik.textureformcpe.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.TreeMap;

import app.ui.AppUtils;

public final class LoginClickListener implements View.OnClickListener {
   public final ActivityLogin login;

   public LoginClickListener(ActivityLogin login) {
      this.login = login;
   }

   @Override
   public final void onClick(View view) {
      String email = this.login.emailField.getText().toString().trim();
      String password = this.login.passwordField.getText().toString().trim();
      View target;
      int message;
      if(email.trim().equals("")) {
         target = this.login.contentView;
         message = R.string.login_email_warning;
      } else {
         TreeMap cache = AppUtils.cache;
         if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            target = this.login.contentView;
            message = R.string.login_email_invalid;
         } else {
            if(!password.trim().equals("")) {
               this.login.setLoading(true);
               (new Handler()).postDelayed(new LoginRequestRunnable(this.login, email, password), 1000L);
               return;
            }

            target = this.login.contentView;
            message = R.string.login_password_warning;
         }
      }

      // A duration of -1 is Snackbar.LENGTH_SHORT.
      Snackbar.make(target, message, -1).show();
   }
}
