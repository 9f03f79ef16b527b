/*
 * Runnable that reveals the search screen's searchView with a quarter-second scale-in, but only
 * when the current filter is not the default one.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import app.ui.AppUtils;

import com.rallevik.textureformcpe.ActivitySearch;

import java.util.TreeMap;

public final class ShowSearchViewTask implements Runnable {
    public final ActivitySearch searchActivity;

    @Override
    public final void run() {
        ActivitySearch activity = this.searchActivity;

        // With the default filter nothing happens, so the view keeps whatever visibility it had.
        if (!activity.filter.isDefault()) {
            View searchView = activity.searchView;
            searchView.setVisibility(View.VISIBLE);

            TreeMap valueMap = AppUtils.valueMap;
            // Scale the view up from its center
            Animation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
            animation.setDuration(250L);
            // setFillAfter keeps the full-size end state after the 250 ms animation, so the view
            // does not snap back to scale 0.
            animation.setFillAfter(true);
            searchView.startAnimation(animation);
        }
    }

    public ShowSearchViewTask(ActivitySearch activity) {
        this.searchActivity = activity;
    }
}
