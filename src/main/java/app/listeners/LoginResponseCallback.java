/*
 * Receives the login call's result for the login activity. A SUCCESS code saves the returned user
 * and shows a non-cancelable dialog whose OK finishes the screen. A null body or any other code
 * goes to showLoginError. Both callbacks end by switching the loading state off.
 */
package app.listeners;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.rallevik.textureformcpe.ActivityLogin;
import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.connection.response.ResponseCode;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginResponseCallback implements Callback<ResponseCode> {
   public final ActivityLogin login;

   public LoginResponseCallback(ActivityLogin login) {
      this.login = login;
   }

   @Override
   public final void onFailure(Call<ResponseCode> call, Throwable error) {
      Log.e("onFailure", error.getMessage() != null ? error.getMessage() : "Unknown error occurred");
      // A cancelled call is not shown as an error, but the loading state is still cleared below.
      if(!call.isCanceled()) {
         ActivityLogin.showLoginError(this.login, null);
      }

      this.login.setLoading(false);
   }

   @Override
   public final void onResponse(Call<ResponseCode> call, Response<ResponseCode> response) {
      ResponseCode result = response.body();
      if(result == null) {
         ActivityLogin.showLoginError(this.login, null);
      } else if(result.code.equalsIgnoreCase("SUCCESS")) {
         User user = result.user;
         ThisApp.getInstance().saveUser(user);
         String message = this.login.getString(R.string.login_success_info);
         // The dialog needs a live window, so it is skipped when the activity is already
         // finishing. The user has been saved either way.
         if(!this.login.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.login);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.OK, new LoginDialogOkListener(this.login));
            builder.setCancelable(false);
            builder.show();
         }
      } else {
         ActivityLogin.showLoginError(this.login, result.code);
      }

      this.login.setLoading(false);
   }
}
