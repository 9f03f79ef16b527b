/*
 * Click listener that finishes the search screen it was built with, whichever view it is attached
 * to.
 */
package app.listeners;

import android.view.View;

import com.rallevik.textureformcpe.ActivitySearch;

/**
 * Closes the search screen when its view is clicked.
 */
public final class SearchCloseClickListener implements View.OnClickListener {
    public final ActivitySearch searchActivity;

    public SearchCloseClickListener(ActivitySearch activity) {
        this.searchActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.searchActivity.finish();
    }
}
