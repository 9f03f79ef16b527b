package app.news;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks the adapter's loadMoreListener for more when the last row scrolls into view. The page passed
 * is the number of full pages already shown.
 */
public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final NewsAdapter adapter;
    public final LinearLayoutManager layoutManager;

    public LoadMoreScrollListener(NewsAdapter adapter, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int count = adapter.getItemCount();
        if (!adapter.isLoadingMore && adapter.loadMoreListener != null && count > 0
                && layoutManager.findLastVisibleItemPosition() == count - 1) {
            adapter.isLoadingMore = true;
            adapter.loadMoreListener.onLoadMore(count / adapter.pageSize);
        }
    }
}
