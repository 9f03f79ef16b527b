/*
 * Opens the detail screen for an item tapped on the home feed. The intent carries the tapped item
 * and the fragment's latest news response. It starts through AdLauncher when AppPreferences
 * reports consent, or through safeStartActivity otherwise.
 */
package app.screens;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import app.core.AppPreferences;
import app.news.HomeAdapter;
import app.ui.AdLauncher;

import com.rallevik.textureformcpe.ActivityContentDetails;
import com.rallevik.textureformcpe.connection.response.ResponseNews;
import com.rallevik.textureformcpe.model.News;
import com.safedk.android.utils.Logger;

public final class HomeNewsClickListener implements HomeAdapter.OnNewsClickListener {
    public final HomeFragment fragment;

    public HomeNewsClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNewsClick(News data) {
        // Assumes the fragment is attached; getActivity returns null otherwise and the intent and
        // start calls would then fail.
        FragmentActivity activity = fragment.getActivity();
        // Can be null before any news page has arrived, or hold a failed body; it goes into the
        // intent as it is.
        ResponseNews newsResponse = fragment.newsResponse;
        Intent intent = new Intent(activity, ActivityContentDetails.class);
        intent.putExtra("key.EXTRA_OBJECT", data);
        intent.putExtra("response.news", newsResponse);
        activity.getSharedPreferences("MAIN_PREF", 0);
        PreferenceManager.getDefaultSharedPreferences(activity);
        // The consent check picks only the launch path; both paths start the same intent.
        if (AppPreferences.hasConsent(activity)) {
            AdLauncher.startActivityWithAd(activity, intent);
        } else {
            safeStartActivity(activity, intent);
        }
    }

    // Logged start of an activity; a null intent is ignored.
    public static void safeStartActivity(Activity activity, Intent intent) {
        // The log line is written before the null check, so an ignored call is logged too.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
