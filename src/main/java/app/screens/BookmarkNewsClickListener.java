/*
 * Opens the detail screen for an item tapped in the bookmarks list. onItemClick marks the item as
 * saved, packs it into an intent for ActivityContentDetails, and starts it through AdLauncher when
 * AppPreferences reports consent, or directly through safeStartActivity otherwise.
 */
package app.screens;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import app.core.AppPreferences;
import app.news.NewsAdapter;
import app.ui.AdLauncher;

import com.rallevik.textureformcpe.ActivityContentDetails;
import com.rallevik.textureformcpe.model.News;
import com.rallevik.textureformcpe.model.type.SourceType;
import com.safedk.android.utils.Logger;

public final class BookmarkNewsClickListener implements NewsAdapter.OnNewsClickListener {
    public final BookmarksFragment fragment;

    public BookmarkNewsClickListener(BookmarksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(News item) {
        // The item is tagged before putExtra, so the copy carried by the intent already reads
        // SAVED.
        item.source_type = SourceType.SAVED;
        // Assumes the fragment is attached; getActivity returns null otherwise and the intent and
        // start calls would then fail.
        FragmentActivity activity = fragment.getActivity();
        Intent intent = new Intent(activity, ActivityContentDetails.class);
        intent.putExtra("key.EXTRA_OBJECT", item);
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
