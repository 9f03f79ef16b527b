// Stand-in for Firebase's FirebaseMessagingService: a plain Service whose callbacks are called directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Nothing delivers messages by itself: a test (or host) builds the service, e.g. with
 * Robolectric.setupService, and calls {@link #onMessageReceived(RemoteMessage)} or
 * {@link #onNewToken(String)} on it.
 */
public class FirebaseMessagingService extends Service {

    /** Called with each push message. Does nothing here. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when a new registration token is issued. Does nothing here. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
