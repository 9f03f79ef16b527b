/*
 * Item click handler of the search results. It builds an intent that opens the details screen for
 * the tapped item. Depending on stored consent, it hands the intent to InterstitialHelper.showAd
 * or starts it directly. The static startActivityLogged writes a fixed SafeDK log line before
 * starting.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import app.core.AppPreferences;
import app.news.NewsAdapter;
import app.ui.InterstitialHelper;

import com.rallevik.textureformcpe.ActivityContentDetails;
import com.rallevik.textureformcpe.ActivitySearch;
import com.rallevik.textureformcpe.model.News;
import com.safedk.android.utils.Logger;

public final class NewsClickListener implements NewsAdapter.OnNewsClickListener {
    public final ActivitySearch searchActivity;

    @Override
    public final void onItemClick(News item) {
        RelativeLayout relativeLayout = ActivityContentDetails.detailsLayout;
        ActivitySearch searchActivity = this.searchActivity;
        Intent intent = new Intent(searchActivity, ActivityContentDetails.class);
        // Same extra key that the details screen's related list uses, so both paths pass the item
        // the same way.
        intent.putExtra("key.EXTRA_OBJECT", item);

        searchActivity.getSharedPreferences("MAIN_PREF", 0);
        PreferenceManager.getDefaultSharedPreferences(searchActivity);

        // With consent, starting the details screen is left to InterstitialHelper.showAd instead
        // of being done here.
        if (AppPreferences.hasConsent(searchActivity)) {
            InterstitialHelper.showAd(searchActivity, intent);
        } else {
            startActivityLogged(searchActivity, intent);
        }
    }

    public NewsClickListener(ActivitySearch activity) {
        this.searchActivity = activity;
    }

    // Logs the call through SafeDK and starts the activity when an intent is given
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is only logged and nothing starts.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
