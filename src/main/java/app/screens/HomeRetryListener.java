/*
 * Retry button handler that asks the home screen to load again the page held in requestPage.
 */
package app.screens;

import android.view.View;

public final class HomeRetryListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public HomeRetryListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadNews(fragment.requestPage);
    }
}
