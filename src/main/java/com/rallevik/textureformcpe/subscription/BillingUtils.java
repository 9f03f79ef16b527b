package com.rallevik.textureformcpe.subscription;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BillingUtils {

    public static boolean getBooleanPreferenceValue(Context context, String key, boolean defaultValue) {

        // A null context returns the default without reading preferences.
        if(context == null)
            return defaultValue;

        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(key, defaultValue);
    }
    public static boolean getBooleanPreferenceValue(Context context, String key) {
        // Unlike the three-argument overload, a missing key reads as true and a null context is
        // not guarded.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
    }

    public static void setBooleanPreferenceValue(Context context, String key, boolean value) {
        // apply() writes to disk asynchronously.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(key, value)
                .apply();
    }

    /**
     * Determines if the user is a premium user, based on the stored premium flag
     * in the default shared preferences.
     *
     * @param context Context
     * @return true if user has subscribed to premium version of app.
     */
    public static boolean isPremiumUser(Context context) {
        // A missing flag means not premium.
        return getBooleanPreferenceValue(context, "IS_PREMIUM_USER", false);
    }
}
