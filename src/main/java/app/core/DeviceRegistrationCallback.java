/*
 * Handles the result of a device registration request: a response whose status is "success" clears
 * the "NEED_REGISTER" flag in the app's main preferences, while failures are only logged.
 */
package app.core;

import android.util.Log;

import com.rallevik.textureformcpe.connection.response.ResponseDevice;
import com.rallevik.textureformcpe.data.ThisApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DeviceRegistrationCallback implements Callback<ResponseDevice> {
    public final ThisApp app;

    public DeviceRegistrationCallback(ThisApp thisApp) {
        this.app = thisApp;
    }

    @Override
    public final void onFailure(Call<ResponseDevice> call, Throwable t) {
        Log.e("onFailure", t.getMessage() != null ? t.getMessage() : "Unknown error occurred");
    }

    @Override
    public final void onResponse(Call<ResponseDevice> call, Response<ResponseDevice> response) {
        ResponseDevice body = response.body();
        // Any other status, an empty body or an error response leaves the flag unchanged, so
        // registration stays marked as needed.
        if (body != null && body.status.equals("success")) {
            this.app.prefs.preferences.edit().putBoolean("NEED_REGISTER", false).apply();
        }
    }
}
