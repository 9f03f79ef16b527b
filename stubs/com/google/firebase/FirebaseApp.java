// Stand-in for Firebase core (FirebaseApp): initialisation only records the application context.
package com.google.firebase;

import android.content.Context;

/**
 * One per process; the other Firebase stand-ins do not need it to be initialised.
 */
public class FirebaseApp {
    private static FirebaseApp instance;

    public final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /**
     * Returns the process-wide instance, created on the first call.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
