/*
 * Builds the home feed in one HomeAdapter list: a header from getHome, then paged news from
 * getListNewsAdv. loadNews shows the spinner or a null footer and posts loadPage after 500 ms. A
 * successful page 0 appends a Premium entry (non-premium users only), a TopicList and the featured
 * items, then calls loadPage(1) directly. Failures go through showLoadError, which stores the
 * failed page in requestPage and shows the retry panel. The listeners in this package read and
 * reset the public fields, and onDestroyView drops pending posts and cancels calls.
 */
package app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.connection.RestAdapter;
import com.rallevik.textureformcpe.connection.response.ResponseHome;
import com.rallevik.textureformcpe.connection.response.ResponseNews;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.model.News;
import com.rallevik.textureformcpe.model.Premium;
import com.rallevik.textureformcpe.model.SearchBody;
import com.rallevik.textureformcpe.model.TopicList;
import com.rallevik.textureformcpe.subscription.BillingUtils;
import com.rallevik.textureformcpe.utils.NetworkUtils;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.news.HomeAdapter;
import app.ui.RateDialogFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    /**
     * Page 0 is the header request; news pages are numbered from 1.
     */
    public static final int START_PAGE = 0;
    public View rootView;
    public RecyclerView recyclerView;
    public HomeAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public Call<ResponseHome> homeCall;
    public Call<ResponseNews> newsCall;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Set from every news response before its status is checked, so it can be null or hold a
     * failed body; HomeNewsClickListener passes it on with the tapped item.
     */
    public ResponseNews newsResponse;
    /** Runs the delayed page loads of the current view; cleared when the view is destroyed. */
    public final Handler handler = new Handler();

    /**
     * Taken from count_total of the latest successful news page; refresh resets it to 0.
     */
    public int totalNews = 0;
    /**
     * Holds the page that last failed, as set by showLoadError; refresh resets it to START_PAGE.
     */
    public int requestPage = 0;
    /**
     * Number of featured items in the latest header response; refresh resets it to 0.
     */
    public int featuredCount = 0;

    /**
     * True only while the fragment is attached, has an activity and is resumed. Error callbacks
     * skip the panel otherwise, because requireContext throws when the fragment is detached.
     */
    public static boolean isFragmentReady(HomeFragment fragment) {
        return fragment.isAdded() && fragment.getActivity() != null && fragment.isResumed();
    }

    /**
     * Static, so the anonymous callbacks pass the fragment in explicitly. It removes the footer
     * and stops the spinner before showing the panel. It picks failed_text when a network is
     * connected and no_internet_text when none is.
     */
    public static void showLoadError(HomeFragment fragment, Context ctx, int page) {
        fragment.requestPage = page;
        fragment.adapter.removeNullItems();
        fragment.setLoading(false);
        int stringId = NetworkUtils.isConnected(ctx) ? R.string.failed_text : R.string.no_internet_text;
        String errorMsg = ctx.getString(stringId);
        fragment.showFailedMessage(errorMsg, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        shimmerLayout = rootView.findViewById(R.id.shimmer_home);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        adapter = new HomeAdapter(getActivity(), recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.loadMoreListener = new HomeLoadMoreListener(this);
        adapter.clickListener = new HomeNewsClickListener(this);

        swipeRefresh.setOnRefreshListener(new HomeRefreshListener(this));

        // The first load starts with the view; its data arrives after the 500 ms post plus the
        // network round trip.
        loadNews(START_PAGE);

        ThisApp.getInstance().logScreenEvent(this.getClass());

        Context context = getActivity();
        // Fails at once with an exception if the fragment has no activity, rather than later at
        // the preferences lookup.
        Objects.requireNonNull(context);
        SharedPreferences prefs = context.getSharedPreferences("preferences_file", Context.MODE_PRIVATE);
        boolean dontShowAgain = prefs.getBoolean("dont_show_again", false);
        if (!dontShowAgain) {
            // The rate dialog appears once 30 minutes have passed since the first recorded start.
            SharedPreferences appPrefs = getContext().getSharedPreferences("appPreferences", Context.MODE_PRIVATE);
            long appStartTime = appPrefs.getLong("appStartTime", 0);
            boolean shouldShowRateDialog = false;
            // Zero means no start time has been stored yet. The first run only records the time
            // and never shows the dialog on that same pass.
            if (appStartTime == 0) {
                SharedPreferences.Editor editor = appPrefs.edit();
                editor.putLong("appStartTime", new Date().getTime());
                editor.apply();
            } else {
                long timeDifference = (new Date()).getTime() - appStartTime;
                // 30 * 60 * 1000 is 1,800,000 ms. A view created 29 minutes after the recorded
                // start gives 1,740,000 and no dialog; one created at 45 minutes gives 2,700,000
                // and shows it.
                if (timeDifference >= 30 * 60 * 1000) {
                    shouldShowRateDialog = true;
                }
            }
            if (shouldShowRateDialog) {
                RateDialogFragment rateDialog = new RateDialogFragment();
                // Back presses and outside touches cannot dismiss it; only the dialog's own
                // controls close it.
                rateDialog.setCancelable(false);
                // The child fragment manager ties the dialog to this fragment rather than to the
                // activity.
                rateDialog.show(getChildFragmentManager(), "frg_rate");
            }
        }

        return rootView;
    }

    public final void loadNews(final int page) {
        // Clears any earlier failure panel and makes the list visible before each load.
        showFailedMessage("", false);

        // Page 0 uses the pull spinner and the shimmer. Later pages use a footer, but only when
        // the list already has rows; with an empty list no footer is added.
        if (page == 0) {
            setLoading(true);
        } else {
            // A null item acts as the loading footer.
            if (adapter.getItemCount() != 0) {
                adapter.items.add(null);
                adapter.notifyItemInserted(adapter.getItemCount() - 1);
                // Marks the adapter as busy with a footer until a response removes it.
                adapter.isLoadingMore = true;
            }
        }

        // Posting through handler lets onDestroyView drop the load before it fires.
        handler.postDelayed(() -> loadPage(page), 500);
    }

    public final void loadPage(final int page) {
        Callback<ResponseHome> homeCallback;
        Callback<ResponseNews> newsCallback;

        if (page == START_PAGE) {
            homeCall = RestAdapter.createAPI().getHome();
            homeCallback = new Callback<ResponseHome>() {
                @Override
                public void onResponse(@NonNull Call<ResponseHome> call, @NonNull Response<ResponseHome> response) {
                    ResponseHome resp = response.body();
                    if (resp != null && resp.status.equals("success")) {
                        // For non-premium users the order ends up as Premium, TopicList, featured
                        // items, then news pages.
                        if (!BillingUtils.isPremiumUser(getActivity())) {
                            Premium premium = new Premium();
                            // Any footer is removed before each position is read, so the index
                            // passed to notify matches where the item landed.
                            adapter.removeNullItems();
                            int premiumPosition = adapter.getItemCount();
                            adapter.items.add(premium);
                            adapter.notifyItemInserted(premiumPosition);
                        }
                        TopicList topicList = new TopicList(resp.topic);
                        adapter.removeNullItems();
                        int topicPosition = adapter.getItemCount();
                        adapter.items.add(topicList);
                        adapter.notifyItemInserted(topicPosition);
                        List<News> featured = resp.featured;
                        adapter.removeNullItems();
                        int featuredStart = adapter.getItemCount();
                        int featuredSize = featured.size();
                        adapter.items.addAll(featured);
                        adapter.notifyItemRangeInserted(featuredStart, featuredSize);
                        featuredCount = resp.featured.size();
                        // Page 1 is requested directly, without the 500 ms delay or a footer. The
                        // spinner is turned off on the next lines, before that page arrives.
                        loadPage(1);
                        // Stores the topics app-wide for use outside this screen.
                        ThisApp.getInstance().topics = resp.topic;
                        setLoading(false);
                    } else {
                        // A null body or a status other than success counts as a failure, shown
                        // only if the fragment is still ready.
                        if (!isFragmentReady(HomeFragment.this)) {
                            return;
                        }
                        showLoadError(HomeFragment.this, requireContext(), page);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseHome> call, @NonNull Throwable t) {
                    String msg = t.getMessage();
                    if (msg == null) {
                        msg = "Unknown error occurred";
                    }
                    Log.e("onFailure", msg);
                    // A call canceled by refresh or onDestroyView ends here too and is not reported
                    // as an error.
                    if (!call.isCanceled()) {
                        if (!isFragmentReady(HomeFragment.this)) {
                            return;
                        }
                        showLoadError(HomeFragment.this, requireContext(), page);
                    }
                }
            };
            homeCall.enqueue(homeCallback);
        } else {
            // Every page from 1 upward goes to getListNewsAdv; newsCall is replaced on each
            // request, so only the latest can be canceled.
            newsCall = RestAdapter.createAPI().getListNewsAdv(new SearchBody(page, 20, 0));
            newsCallback = new Callback<ResponseNews>() {
                @Override
                public void onResponse(@NonNull Call<ResponseNews> call, @NonNull Response<ResponseNews> response) {
                    newsResponse = response.body();
                    if (newsResponse != null && newsResponse.status.equals("success")) {
                        totalNews = newsResponse.count_total;
                        List<News> items = newsResponse.news;
                        adapter.removeNullItems();
                        // Counted after the footer is gone. Example: 12 rows plus a footer become
                        // 12, and 20 new items give notifyItemRangeInserted(12, 20).
                        int itemCount = adapter.getItemCount();
                        int size = items.size();
                        adapter.items.addAll(items);
                        adapter.notifyItemRangeInserted(itemCount, size);
                    } else {
                        if (!isFragmentReady(HomeFragment.this)) {
                            return;
                        }
                        showLoadError(HomeFragment.this, requireContext(), page);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseNews> call, @NonNull Throwable t) {
                    if (!call.isCanceled()) {
                        if (!isFragmentReady(HomeFragment.this)) {
                            return;
                        }
                        showLoadError(HomeFragment.this, requireContext(), page);
                    }
                }
            };
            newsCall.enqueue(newsCallback);
        }
    }

    /**
     * show=true hides the list and shows the panel with the message; show=false does the reverse.
     * The retry listener is attached again on every call, including the hiding calls that loadNews
     * makes.
     */
    public final void showFailedMessage(String message, boolean show) {
        final int list_visibility;
        final int failed_visibility;

        View lyt_failed = rootView.findViewById(R.id.lyt_failed);
        ((TextView) rootView.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            // INVISIBLE keeps the list's layout space while the panel covers it.
            list_visibility = View.INVISIBLE;
            failed_visibility = View.VISIBLE;
        } else {
            list_visibility = View.VISIBLE;
            failed_visibility = View.GONE;
        }
        recyclerView.setVisibility(list_visibility);
        lyt_failed.setVisibility(failed_visibility);
        rootView.findViewById(R.id.failed_retry).setOnClickListener(new HomeRetryListener(this));
    }

    public final void setLoading(final boolean loading) {
        // setRefreshing is posted to the layout's queue, while the shimmer changes right away.
        swipeRefresh.post(() -> swipeRefresh.setRefreshing(loading));
        if (loading) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            return;
        }
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The loads belong to this view: a recreated view starts its own. onFailure sees
        // isCanceled for these calls and shows no error. A call is null until its load has run.
        handler.removeCallbacksAndMessages(null);
        // A call is canceled only if it exists and is not canceled already.
        if (homeCall != null && !homeCall.isCanceled()) {
            homeCall.cancel();
        }
        if (newsCall != null && !newsCall.isCanceled()) {
            newsCall.cancel();
        }
        // Guards the case where the view was destroyed before onCreateView assigned the shimmer.
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
        }
        super.onDestroyView();
    }
}
