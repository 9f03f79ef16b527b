/*
 * On each broadcast, requests the app info from the server until it has been loaded: work is
 * skipped when appInfo is already set or there is no network, otherwise the installed version code
 * is sent and the reply goes to InfoCallback, which fills appInfo.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.rallevik.textureformcpe.connection.API;
import com.rallevik.textureformcpe.connection.RestAdapter;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.utils.NetworkUtils;

import java.util.TreeMap;

import app.ui.AppUtils;

public final class UpdateCheckReceiver extends BroadcastReceiver {
    public final ThisApp app;

    public UpdateCheckReceiver(ThisApp thisApp) {
        this.app = thisApp;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ThisApp application = this.app;
        // Once InfoCallback has stored an info object, later broadcasts return here without any
        // request.
        if (application.appInfo != null) {
            return;
        }
        if (NetworkUtils.isConnected(application.getApplicationContext())) {
            API api = RestAdapter.createAPI();
            // reading the field initializes AppUtils
            TreeMap entries = AppUtils.entries;
            int versionCode = -1;
            try {
                versionCode = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // version code stays -1
            }
            // enqueue sends the request asynchronously, so onReceive returns before appInfo is
            // set, and a broadcast arriving meanwhile can start another request.
            api.getInfo(versionCode).enqueue(new InfoCallback(application));
        }
    }
}
