package app.screens;

import app.news.NewsAdapter;

/**
 * Adds the next saved page (0-based, 20 a page) while fewer than totalCount are shown.
 */
public final class BookmarksLoadMoreListener implements NewsAdapter.OnLoadMoreListener {
    public final BookmarksFragment fragment;
    public final int totalCount;

    public BookmarksLoadMoreListener(BookmarksFragment fragment, int totalCount) {
        this.fragment = fragment;
        this.totalCount = totalCount;
    }

    @Override
    public void onLoadMore(int page) {
        if (fragment.adapter.getItemCount() < totalCount) {
            fragment.adapter.addItems(fragment.bookmarkDao.getNewsByPage(page));
        }
    }
}
