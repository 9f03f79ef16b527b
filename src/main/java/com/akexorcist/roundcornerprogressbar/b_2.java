package com.akexorcist.roundcornerprogressbar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * App helper (not part of the progress bar library despite the package): network check.
 */
public final class b_2 {

    private b_2() {
    }

    /**
     * True when an active network is connected. A null context (e.g. a detached fragment's
     * getActivity()) gives false.
     */
    public static boolean l(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
