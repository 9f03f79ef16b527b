package app.ui;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * Records the rate prompt's outcome in "preferences_file"; once closed it is not shown again.
 */
public final class RatePromptTracker {

    public static void onPromptAccepted(FragmentActivity activity) {
        activity.getSharedPreferences("preferences_file", Context.MODE_PRIVATE).edit()
                .putBoolean("rate_accepted", true).apply();
    }

    public static void onPromptClosed(FragmentActivity activity) {
        activity.getSharedPreferences("preferences_file", Context.MODE_PRIVATE).edit()
                .putBoolean("dont_show_again", true).apply();
    }
}
