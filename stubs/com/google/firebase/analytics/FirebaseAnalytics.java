// Stand-in for Firebase Analytics: keeps events in memory and logs them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every logged event is appended to {@link #events} (its name) and {@link #eventParams} (a copy
 * of its parameters, or null) at the same index. Tests may read and clear both lists.
 */
public class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";

    /** Names of the logged events, oldest first. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /** Parameters of the logged events, same order as {@link #events}. */
    public static final List<Bundle> eventParams = Collections.synchronizedList(new ArrayList<Bundle>());

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            events.add(name);
            eventParams.add(params == null ? null : new Bundle(params));
        }
        Log.d(TAG, "logEvent: " + name + " " + params);
    }

    /** Parameter names. */
    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String CONTENT_TYPE = "content_type";
    }
}
