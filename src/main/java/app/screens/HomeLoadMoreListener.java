package app.screens;

import com.rallevik.textureformcpe.subscription.BillingUtils;

import app.news.HomeAdapter;
import app.news.NewsAdapter;

/**
 * Loads the next page of 20 news while fewer than totalNews are shown; non-premium users get a
 * native ad row before each further page.
 */
public final class HomeLoadMoreListener implements NewsAdapter.OnLoadMoreListener {
    public final HomeFragment fragment;

    public HomeLoadMoreListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int newsCount) {
        int loaded = newsCount - fragment.featuredCount;
        if (loaded >= fragment.totalNews) {
            return;
        }
        HomeAdapter adapter = fragment.adapter;
        if (!BillingUtils.isPremiumUser(fragment.getActivity())) {
            adapter.items.add(HomeAdapter.AD_ROW);
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
        }
        fragment.loadNews(loaded / 20 + 1);
    }
}
