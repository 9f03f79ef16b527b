/*
 * Handles a pull-to-refresh on the home feed: it cancels the running calls, resets the fragment's
 * counters and list, and restarts the load from page 0.
 */
package app.screens;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

public final class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HomeFragment fragment;

    public HomeRefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // isExecuted is true once a call has been enqueued. Canceled calls reach onFailure with
        // isCanceled set and show no error.
        if (fragment.homeCall != null && fragment.homeCall.isExecuted()) {
            fragment.homeCall.cancel();
        }
        if (fragment.newsCall != null && fragment.newsCall.isExecuted()) {
            fragment.newsCall.cancel();
        }
        fragment.totalNews = 0;
        fragment.requestPage = HomeFragment.START_PAGE;
        fragment.featuredCount = 0;
        // A new empty list replaces the old one, and notifyDataSetChanged redraws it before
        // loadNews turns the spinner on.
        fragment.adapter.items = new ArrayList<>();
        fragment.adapter.notifyDataSetChanged();
        fragment.loadNews(HomeFragment.START_PAGE);
    }
}
