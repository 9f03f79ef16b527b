/*
 * Builds and sends the login request for the given email and password. The Retrofit call is stored
 * in the activity's loginCall field before being enqueued, and its result goes to
 * LoginResponseCallback.
 */
package app.listeners;

import android.util.Base64;

import com.rallevik.textureformcpe.ActivityLogin;
import com.rallevik.textureformcpe.connection.API;
import com.rallevik.textureformcpe.connection.RestAdapter;

import app.ui.AppUtils;

public final class LoginRequestRunnable implements Runnable {
   public final ActivityLogin login;
   public final String email;
   public final String password;

   public LoginRequestRunnable(ActivityLogin login, String email, String password) {
      this.login = login;
      this.email = email;
      this.password = password;
   }

   @Override
   public final void run() {
      ActivityLogin login = this.login;
      API api = RestAdapter.createAPI();
      String encodedPassword = this.password;
      // The password is sent Base64-encoded three times over
      for(int i = 0; i < 3; i++) {
         // NO_WRAP keeps each round free of line breaks, so the next round encodes only Base64
         // text. Each round grows the length by about 4/3; for example, 6 bytes become 8, then 12,
         // then 16 characters.
         byte[] bytes = Base64.encode(encodedPassword.getBytes(), Base64.NO_WRAP);
         encodedPassword = new String(bytes);
      }

      String deviceId = AppUtils.getDeviceId(login);
      login.loginCall = api.login(this.email, encodedPassword, deviceId);
      login.loginCall.enqueue(new LoginResponseCallback(login));
   }
}
