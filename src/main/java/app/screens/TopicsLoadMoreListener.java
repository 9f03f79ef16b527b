package app.screens;

import app.news.NewsAdapter;

/**
 * Loads the next page of 20 topics while fewer than totalTopics are shown.
 */
public final class TopicsLoadMoreListener implements NewsAdapter.OnLoadMoreListener {
    public final TopicsFragment fragment;

    public TopicsLoadMoreListener(TopicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int count) {
        if (count < fragment.totalTopics) {
            fragment.loadTopics(count / 20 + 1);
        }
    }
}
