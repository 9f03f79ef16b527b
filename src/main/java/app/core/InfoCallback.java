/*
 * Receives the app info response, stores a successful result's info on the application object, and
 * restarts the app at ActivityMain when that info is marked inactive. Failures and non-success
 * responses only log or do nothing, leaving appInfo as it was.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallevik.textureformcpe.ActivityMain;
import com.rallevik.textureformcpe.connection.response.ResponseInfo;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.model.Info;
import com.safedk.android.utils.Logger;

import java.util.TreeMap;

import app.ui.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class InfoCallback implements Callback<ResponseInfo> {
    public final ThisApp app;

    public InfoCallback(ThisApp thisApp) {
        this.app = thisApp;
    }

    @Override
    public final void onFailure(Call<ResponseInfo> call, Throwable t) {
        // A throwable without a message logs a fixed fallback text instead.
        Log.e("onFailure", t.getMessage() != null ? t.getMessage() : "Unknown error occurred");
    }

    @Override
    public final void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
        ResponseInfo body = response.body();
        if (body != null && body.status.equals("success")) {
            Info info = body.info;
            if (info != null) {
                ThisApp application = this.app;
                // Stored before the active check, so an inactive info still counts as loaded;
                // UpdateCheckReceiver skips its request once appInfo is non-null.
                application.appInfo = info;
                if (!info.active) {
                    // reading the field initializes AppUtils
                    TreeMap entries = AppUtils.entries;
                    Intent intent = new Intent(application, ActivityMain.class);
                    // A new task with ActivityMain on top. NEW_TASK is
                    // needed because this starts from the application context, not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivitySafely(application, intent);
                }
            }
        }
    }

    /**
     * Does nothing for a null intent; otherwise the given context starts it directly, after a
     * debug log line.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
