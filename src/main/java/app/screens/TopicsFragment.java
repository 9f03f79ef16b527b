/*
 * Shows the topics list in pages numbered from 1. loadTopics hides the failure panel and shows the
 * spinner for page 1 or a footer for later pages. After 1000 ms it creates the call and enqueues a
 * TopicsPageCallback, which appends the results or calls showTopicError. The refresh, retry,
 * load-more and click listeners share this fragment's public fields, and onDestroyView drops
 * pending posts and the running call.
 */
package app.screens;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.connection.RestAdapter;
import com.rallevik.textureformcpe.connection.response.ResponseTopic;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.utils.NetworkUtils;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.news.TopicsAdapter;
import retrofit2.Call;

public class TopicsFragment extends Fragment {

    /**
     * The first request is START_PAGE + 1, which is page 1.
     */
    public static final int START_PAGE = 0;
    public View rootView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Replaced on each load, so only the latest call can be canceled.
     */
    public Call<ResponseTopic> topicsCall;
    public TopicsAdapter adapter;
    /** Runs the delayed page loads of the current view; cleared when the view is destroyed. */
    public final Handler handler = new Handler();

    /**
     * Taken from count_total of the latest successful page; refresh resets it to 0.
     */
    public int totalTopics = 0;
    /**
     * Holds the page that last failed, as set by showTopicError; refresh resets it to START_PAGE.
     */
    public int requestPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_categories, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        shimmerLayout = rootView.findViewById(R.id.shimmer_topic);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        adapter = new TopicsAdapter(getActivity(), recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.clickListener = new TopicClickListener(this);
        adapter.loadMoreListener = new TopicsLoadMoreListener(this);

        swipeRefresh.setOnRefreshListener(new TopicRefreshListener(this));

        loadTopics(START_PAGE + 1);
        ThisApp.getInstance().logScreenEvent(this.getClass());

        return rootView;
    }

    public final void loadTopics(final int page) {
        showFailedMessage("", false);

        // Page 1 uses the spinner and shimmer. Later pages add a footer only when the list already
        // has rows.
        if (page == 1) {
            setLoading(true);
        } else {
            // A null item acts as the loading footer.
            if (adapter.getItemCount() != 0) {
                adapter.items.add(null);
                adapter.notifyItemInserted(adapter.getItemCount() - 1);
                adapter.isLoadingMore = true;
            }
        }

        // The call is created only when the 1000 ms delay fires, so a refresh within that second
        // sees the previous call or null. onDestroyView drops a load that has not fired yet.
        handler.postDelayed(() -> {
            topicsCall = RestAdapter.createAPI().getListTopic(page, 20, null);
            // The callback keeps the page number, so a failure can record which page to retry.
            topicsCall.enqueue(new TopicsPageCallback(this, page));
        }, 1000);
    }

    /**
     * Records the failed page, removes the footer, stops the spinner and shows the panel. It needs
     * an attached fragment, because getString requires a context.
     */
    public static void showTopicError(TopicsFragment fragment, int page) {
        fragment.requestPage = page;
        fragment.adapter.removeNullItems();
        fragment.setLoading(false);
        // Picks failed_text when a network is connected and no_internet_text when none is.
        int stringId = NetworkUtils.isConnected(fragment.getActivity()) ? R.string.failed_text : R.string.no_internet_text;
        fragment.showFailedMessage(fragment.getString(stringId), true);
    }

    /**
     * show=true hides the list and shows the panel with the message; show=false does the reverse.
     * The retry listener is attached again on every call.
     */
    public final void showFailedMessage(String message, boolean show) {
        View lyt_failed = rootView.findViewById(R.id.lyt_failed);
        ((TextView) rootView.findViewById(R.id.failed_message)).setText(message);
        int listVisibility;
        int failedVisibility;
        if (show) {
            // INVISIBLE keeps the list's layout space while the panel covers it.
            listVisibility = View.INVISIBLE;
            failedVisibility = View.VISIBLE;
        } else {
            listVisibility = View.VISIBLE;
            failedVisibility = View.GONE;
        }
        recyclerView.setVisibility(listVisibility);
        lyt_failed.setVisibility(failedVisibility);
        rootView.findViewById(R.id.failed_retry).setOnClickListener(new TopicsRetryListener(this));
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
    public void onDestroyView() {
        // The loads belong to this view: a recreated view starts its own. onFailure sees
        // isCanceled for this call and shows no error.
        handler.removeCallbacksAndMessages(null);
        // The call is canceled only if it exists and is not canceled already.
        if (topicsCall != null && !topicsCall.isCanceled()) {
            topicsCall.cancel();
        }
        shimmerLayout.stopShimmer();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
