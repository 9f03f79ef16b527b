/*
 * Load-more handler of the search results. It fetches the next page while the total count exceeds
 * the rows shown; otherwise it clears null items from the adapter.
 */
package app.listeners;

import app.news.NewsAdapter;

import com.rallevik.textureformcpe.ActivitySearch;

public final class PageChangeListener implements NewsAdapter.OnLoadMoreListener {
    public final ActivitySearch searchActivity;

    @Override
    public final void onLoadMore(int page) {
        ActivitySearch activity = this.searchActivity;
        ActivitySearch searchActivity = activity;

        // Page 0 never loads. For example, page 1 with a total of 40 and 20 rows loads page 2.
        if (searchActivity.totalCount > searchActivity.adapter.getItemCount() && page != 0) {
            activity.loadNews(page + 1);
        } else {
            activity.adapter.removeNullItems();
        }
    }

    public PageChangeListener(ActivitySearch activity) {
        this.searchActivity = activity;
    }
}
