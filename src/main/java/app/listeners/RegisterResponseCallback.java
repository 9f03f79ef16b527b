/*
 * Handles the server reply to the register request that RegisterUploadTask sends. If the body's
 * code is SUCCESS, in any letter case, the screen's user is replaced with the returned one and a
 * non-cancelable success dialog is shown; its OK button is handled by RegisterSuccessOkListener. A
 * missing body or any other code goes to showAuthResult, with null or the code as the message.
 * Loading is turned off after every reply and every failure.
 */
package app.listeners;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.rallevik.textureformcpe.ActivityRegister;
import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.connection.response.ResponseCode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RegisterResponseCallback implements Callback<ResponseCode> {

    public final ActivityRegister activity;

    public RegisterResponseCallback(ActivityRegister activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<ResponseCode> call, Response<ResponseCode> response) {

        ResponseCode resp = response.body();
        ActivityRegister activity = this.activity;

        String errorMsg;
        // A null body, which Retrofit gives for an unsuccessful HTTP status, is reported with no
        // message.
        if (resp == null) {
            errorMsg = null;
            ActivityRegister.showAuthResult(activity, errorMsg);
        } else if (resp.code.equalsIgnoreCase("SUCCESS")) {

            // store user profile data
            activity.user = resp.user;
            String message = activity.getString(R.string.register_success);

            // show successful message
            if (!activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.OK, new RegisterSuccessOkListener(activity));
                builder.setCancelable(false);
                builder.show();
            }

        } else {
            errorMsg = resp.code;
            ActivityRegister.showAuthResult(activity, errorMsg);
        }

        activity.setLoading(false);
    }

    @Override
    public final void onFailure(Call<ResponseCode> call, Throwable throwable) {

        // log the info, occurred error
        Log.e("onFailure", throwable.getMessage() != null ? throwable.getMessage() : "Unknown error occurred");

        ActivityRegister activity = this.activity;

        // A cancelled call shows no result message, but loading is still cleared below.
        if (!call.isCanceled()) {
            ActivityRegister.showAuthResult(activity, null);
        }

        activity.setLoading(false);
    }
}
