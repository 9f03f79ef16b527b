/*
 * Home feed list that holds mixed rows in one Object list: a premium card, a row of topic chips,
 * news items, a null loading row and the AD_ROW marker for a native ad. getItemViewType maps each
 * row to a number, and that number also indexes the layouts array in onCreateViewHolder. A scroll
 * listener added in the constructor sets isLoadingMore and asks loadMoreListener for more, passing
 * the count of News rows; removeNullItems clears the flag again. Taps on news go to clickListener,
 * while the premium and topic rows open other screens directly.
 */
package app.news;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevik.textureformcpe.utils.ImageUrl;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.rallevik.textureformcpe.ActivitySearch;
import com.rallevik.textureformcpe.ActivityShop;
import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.model.News;
import com.rallevik.textureformcpe.model.Premium;
import com.rallevik.textureformcpe.model.Topic;
import com.rallevik.textureformcpe.model.TopicList;

import java.util.ArrayList;

import app.ui.AppUtils;

/**
 * Home rows: a Premium card, the TopicList row, News items, null (the loading row) and AD_ROW (a
 * native ad).
 */
public final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One shared marker object; any item that is not null, News, Premium or TopicList falls
     * through to view type 5, the ad row.
     */
    public static final Object AD_ROW = new Object();
    public ArrayList<Object> items = new ArrayList<>();
    public final Activity activity;
    /**
     * Blocks a second request while one is pending; only removeNullItems sets it back to false.
     */
    public boolean isLoadingMore;
    public NewsAdapter.OnLoadMoreListener loadMoreListener;
    public OnNewsClickListener clickListener;

    public interface OnNewsClickListener {
        void onNewsClick(News item);
    }

    public HomeAdapter(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                // dy > 0 requires a downward scroll, so layout passes, which report no scroll,
                // never start a load.
                if (dy > 0 && !isLoadingMore && loadMoreListener != null
                        && manager.findLastVisibleItemPosition() == getItemCount() - 1) {
                    isLoadingMore = true;
                    // Only News rows are counted, so the other rows don't shift the offset: with a
                    // premium card, a topic row, 10 news and one ad, the listener receives 10.
                    int news = 0;
                    for (Object item : items) {
                        if (item instanceof News) news++;
                    }
                    final int count = news;
                    // Posting runs the listener after this scroll callback instead of inside it.
                    rv.post(() -> loadMoreListener.onLoadMore(count));
                }
            }
        });
    }

    public void removeNullItems() {
        // Resetting the flag lets the next scroll to the end request another page.
        isLoadingMore = false;
        for (int index = 0; index < getItemCount(); index++) {
            if (items.get(index) == null) {
                items.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 0 loading row, 1 news, 2 featured news, 3 premium card, 4 topics, 5 native ad.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item == null) return 0;
        // Items with featured == 1 get their own type 2, and with it their own layout.
        if (item instanceof News) return ((News) item).featured == 1 ? 2 : 1;
        if (item instanceof Premium) return 3;
        if (item instanceof TopicList) return 4;
        // Anything unmatched, including AD_ROW, becomes the ad type.
        return 5;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Indexed by view type, so the order here must match the numbers returned by
        // getItemViewType.
        int[] layouts = {R.layout.item_loading, R.layout.item_home_list, R.layout.item_home_list_premium,
                R.layout.item_home_premium, R.layout.item_home_topics, R.layout.item_native_ad};
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts[viewType], parent, false);
        // Each ad holder gets its own MaxNativeAdLoader and starts loading when the holder is
        // created, not when it is bound; the load listener receives the holder.
        if (viewType == 5) {
            String adUnitId = activity.getString(R.string.nativeID_applovin);
            NativeAdViewHolder holder = new NativeAdViewHolder(view);
            holder.adLoader = new MaxNativeAdLoader(adUnitId, activity);
            holder.adLoader.setNativeAdListener(new NativeAdLoadListener(holder, activity, adUnitId));
            holder.adLoader.loadAd(NativeAdViewHolder.createAdView(activity, "news"));
            return holder;
        }
        // Loading, premium and topic rows need no stored fields; binding looks their views up by
        // id each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        View view = holder.itemView;
        // Loading and ad rows match no branch, so nothing is bound for them here.
        if (item instanceof News) {
            News news = (News) item;
            ((TextView) view.findViewById(R.id.title)).setText(news.title);
            ((TextView) view.findViewById(R.id.total_view)).setText(AppUtils.formatCount(news.total_view));
            // GONE rather than INVISIBLE, so the badge takes no space on ordinary items.
            view.findViewById(R.id.featured).setVisibility(news.featured == 1 ? View.VISIBLE : View.GONE);
            AppUtils.loadImage(activity, view.findViewById(R.id.image), ImageUrl.of(news.image));
            view.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onNewsClick(news);
            });
        } else if (item instanceof Premium) {
            // The premium card opens the shop screen itself, without going through clickListener.
            view.setOnClickListener(v -> activity.startActivity(new Intent(activity, ActivityShop.class)));
        } else if (item instanceof TopicList) {
            LinearLayout row = view.findViewById(R.id.topics);
            // Clears chips left from an earlier bind of a recycled row, which would otherwise pile
            // up.
            row.removeAllViews();
            for (Topic topic : ((TopicList) item).topics) {
                TextView chip = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_topic, row, false);
                chip.setText(topic.name);
                // A chip starts a search for its own topic.
                chip.setOnClickListener(v -> ActivitySearch.startSearch(activity, topic, null));
                // The width is set to WRAP_CONTENT, so each chip is only as wide as its name.
                chip.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                row.addView(chip);
            }
        }
    }
}
