/*
 * Shows news items in a RecyclerView as regular rows, featured rows or loading rows, where a null
 * list entry stands for a loading row. Callers add pages through addItems, which turns NewsRecord
 * objects into News, drops any null placeholders and then reports the new range as inserted. When
 * the list uses a linear layout, the constructor attaches a LoadMoreScrollListener that receives
 * this adapter. onBindViewHolder fills each row and sets its click. Regular items go straight to
 * clickListener, and featured ones go there only for premium users; other users get a subscription
 * popup from the hosting activity.
 */
package app.news;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.NewsRecord;
import app.listeners.DismissPopupClickListener;
import app.listeners.PopupTrialClickListener;
import app.ui.AppUtils;
import app.ui.ShineSlowPreDrawListener;

import util.TextUtil;

import com.rallevik.textureformcpe.ActivityMain;
import com.rallevik.textureformcpe.ActivitySearch;
import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.model.ConfigApp;
import com.rallevik.textureformcpe.model.News;
import com.rallevik.textureformcpe.subscription.BillingUtils;
import com.rallevik.textureformcpe.utils.ImageUrl;

import java.util.ArrayList;
import java.util.List;

public final class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A null entry is a loading row: it maps to view type 0 and is drawn with item_loading.
     */
    public ArrayList<News> items = new ArrayList<>();
    public final Context context;
    public OnLoadMoreListener loadMoreListener;
    /**
     * removeNullItems sets this back to false, so adding a new page also ends the loading state.
     */
    public boolean isLoadingMore;
    public OnNewsClickListener clickListener;
    public int pageSize = 0;

    public interface OnNewsClickListener {
        void onItemClick(News item);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int lastItem);
    }

    public NewsAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        pageSize = 20;
        // The instanceof check also accepts subclasses of LinearLayoutManager; with any other
        // layout manager no scroll listener is added.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new LoadMoreScrollListener(this, linearLayoutManager));
        }
    }

    /**
     * Copies each record field by field, renaming totalView and totalComment to total_view and
     * total_comment; created_at and last_update are not set here.
     */
    public void addItems(List<NewsRecord> data) {
        ArrayList<News> temp = new ArrayList<>();
        for (NewsRecord item : data) {
            News record = new News();
            record.id = item.id;
            record.title = item.title;
            record.content = item.content;
            record.image = item.image;
            record.url = item.url;
            record.type = item.type;
            record.total_view = item.totalView;
            record.total_comment = item.totalComment;
            record.featured = item.featured;
            record.date = item.date;
            temp.add(record);
        }
        // Placeholders are removed before curSize is read, so the insert starts right after the
        // last real item. For example, 20 items plus one null with 20 new records: the null goes
        // (21 to 20), then 20 rows from position 20 are reported as inserted.
        removeNullItems();
        final int curSize = getItemCount();
        int loadMore = temp.size();
        items.addAll(temp);
        notifyItemRangeInserted(curSize, loadMore);
    }

    /**
     * Each null found is removed at once and reported with its own notifyItemRemoved.
     */
    public void removeNullItems() {
        isLoadingMore = false;
        // getItemCount is read again on each pass because removals shrink the list.
        for (int index = 0; index < getItemCount(); index++) {
            News item = items.get(index);
            if (item == null) {
                items.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only featured == 1 gives type 2; any other value on a real item gives type 1, and null
        // gives type 0.
        final News item = items.get(position);
        if (item != null) {
            if (item.featured == 1) {
                return 2;
            } else {
                return 1;
            }
        } else return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            View view = TextUtil.inflate(parent, R.layout.item_home_list, parent, false);
            holder = new NewsViewHolder(view);
        } else if (viewType == 2) {
            View view_premium = TextUtil.inflate(parent, R.layout.item_home_list_premium, parent, false);
            holder = new NewsViewHolder(view_premium);
        } else {
            View loading = TextUtil.inflate(parent, R.layout.item_loading, parent, false);
            holder = new LoadingViewHolder(loading);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsViewHolder) {
            final News item = items.get(position);
            NewsViewHolder h_1 = (NewsViewHolder) holder;
            // The entry animation starts again on every bind, recycled views included.
            Animation anim = AnimationUtils.loadAnimation(h_1.itemView.getContext(), R.anim.anim_rv);
            h_1.parentLayout.startAnimation(anim);
            h_1.titleView.setText(item.title);
            h_1.titleView.setMaxLines(1);
            String image = ImageUrl.of(item.image);
            AppUtils.loadImage(context, h_1.imageView, image);
            // This first visibility for the featured label can be changed by the created/updated
            // branch further down.
            int isFeatured = item.featured == 1 ? View.VISIBLE : View.GONE;
            h_1.featuredText.setVisibility(isFeatured);
            String views = AppUtils.formatCount(item.total_view);
            final String likes;
            // With 10 or more views, likes is views divided by 6 using integer division, plus a
            // trailing space: 65 views gives formatCount(10) followed by a space. Below 10 views
            // it is always formatCount(3).
            if (item.total_view >= 10) {
                likes = AppUtils.formatCount(item.total_view / 6) + " ";
            } else {
                likes = AppUtils.formatCount(3);
            }
            h_1.totalViewsText.setText(views);
            h_1.totalLikesText.setText(likes);
            h_1.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a clickListener a click does nothing, not even the popup.
                    if (clickListener != null) {
                        if (item.featured == 1) {
                            if (BillingUtils.isPremiumUser(context)) {
                                clickListener.onItemClick(item);
                            } else {
                                // non-premium users get the subscription popup instead
                                if (context instanceof ActivityMain) {
                                    ((ActivityMain) context).showShopPopup();
                                    return;
                                }
                                // Any context that is not ActivityMain is cast to ActivitySearch,
                                // so hosting this adapter anywhere else throws ClassCastException
                                // on a featured click.
                                ActivitySearch activity = (ActivitySearch) context;
                                (activity.shopDialog = new AlertDialog.Builder(activity).create()).setCancelable(false);
                                // The dialog is shown before setContentView below; AlertDialog
                                // installs its own layout when first shown, which would otherwise
                                // replace the custom popup.
                                activity.shopDialog.show();
                                LayoutInflater inflater = activity.getLayoutInflater();
                                // The config is JSON stored under "config" in the "config_app"
                                // preferences; if it parses to null, the alternate popup layout is
                                // used.
                                ConfigApp configApp = (ConfigApp) new com.google.gson.Gson().fromJson(
                                        activity.getSharedPreferences("config_app", Context.MODE_PRIVATE).getString("config", ""), ConfigApp.class);
                                View popup = inflater.inflate(configApp != null && configApp.isTrial()
                                        ? R.layout.layout_activity_shop_popup : R.layout.layout_activity_shop_popup_alt,
                                        null);
                                View buyTrial = (ConstraintLayout) popup.findViewById(R.id.buy_trial);
                                View closeButton = (ImageView) popup.findViewById(R.id.button_close);
                                TextView priceText = popup.findViewById(R.id.subs_price);
                                TextView billingText = popup.findViewById(R.id.label_billing);
                                // Price and billing period both come from the activity for the
                                // "weekly_sub" product.
                                priceText.setText(activity.getProductPrice("weekly_sub"));
                                billingText.setText(activity.getBillingPeriod("weekly_sub"));
                                // The trial button scales to 1.1 over 666 ms. A repeat count of -1
                                // is ValueAnimator.INFINITE and mode 2 is REVERSE, so the button
                                // grows and shrinks without end.
                                ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(buyTrial,
                                        PropertyValuesHolder.ofFloat("scaleX", 1.1F),
                                        PropertyValuesHolder.ofFloat("scaleY", 1.1F));
                                pulse.setDuration(666L);
                                pulse.setRepeatCount(-1);
                                pulse.setRepeatMode(2);
                                pulse.start();
                                activity.shopDialog.getWindow().setContentView(popup);
                                closeButton.setOnClickListener(new DismissPopupClickListener(activity));
                                buyTrial.setOnClickListener(new PopupTrialClickListener(activity));
                            }
                        } else {
                            clickListener.onItemClick(item);
                        }
                    }
                }
            });
            // An item whose last_update differs from created_at counts as updated. It shows
            // updatedText and hides the featured label if featured, or the flare if not.
            long created_at = item.created_at;
            long updated_at = item.last_update;
            if (created_at != updated_at) {
                if (item.featured == 1) {
                    h_1.featuredText.setVisibility(View.GONE);
                } else {
                    h_1.flareView.setVisibility(View.GONE);
                }
                h_1.updatedText.setVisibility(View.VISIBLE);
            } else {
                if (item.featured == 1) {
                    h_1.featuredText.setVisibility(View.VISIBLE);
                    if (h_1.flareView != null) {
                        h_1.flareView.setVisibility(View.VISIBLE);
                    }
                    // startAnimation replaces the entry animation started above, so featured rows
                    // that were never updated shake instead.
                    anim = AnimationUtils.loadAnimation(h_1.itemView.getContext(), R.anim.shake);
                    h_1.parentLayout.startAnimation(anim);
                    // The shine effect is attached to the flare through a pre-draw listener on its
                    // view tree.
                    h_1.flareView.getViewTreeObserver().addOnPreDrawListener(new ShineSlowPreDrawListener(h_1.flareView));
                } else {
                    h_1.flareView.setVisibility(View.GONE);
                }
                h_1.updatedText.setVisibility(View.GONE);
            }
        } else {
            // Any holder that is not a NewsViewHolder is treated as a loading row.
            final LoadingViewHolder h_2 = (LoadingViewHolder) holder;
            h_2.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Holds the indeterminate progress bar for a null placeholder row.
     */
    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public final ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_loading);
        }
    }

    /**
     * Used for both the regular and the premium row layouts; any id missing from a layout leaves
     * its field null from findViewById.
     */
    public final class NewsViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;
        public final TextView featuredText;
        public final ImageView flareView;
        public final TextView totalViewsText;
        public final TextView totalLikesText;
        public final TextView updatedText;
        public final View parentLayout;

        public NewsViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            updatedText = view.findViewById(R.id.updated);
            featuredText = view.findViewById(R.id.featured);
            imageView = view.findViewById(R.id.image);
            flareView = view.findViewById(R.id.ivFlare);
            parentLayout = view.findViewById(R.id.lytParent);
            totalViewsText = view.findViewById(R.id.total_view);
            totalLikesText = view.findViewById(R.id.total_likes);
        }
    }
}
