/*
 * Keeps a single SearchBody filter, fills its text from the input box and its page number for each
 * request, and sends it through getListNewsAdv. NewsResponseCallback receives each page. A search
 * starts from the intent's topic or query, or from the filter screen's result. Editor actions,
 * retry, close and load-more are handed to listener classes that receive this activity. Page 1
 * empties the list and shows the progress bar. Later pages append a null placeholder row, which
 * showFailure removes. Only the latest request is kept, so onDestroy can cancel it.
 */
package com.rallevik.textureformcpe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallevik.textureformcpe.connection.RestAdapter;
import com.rallevik.textureformcpe.connection.response.ResponseNews;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.model.SearchBody;
import com.rallevik.textureformcpe.model.Topic;
import com.rallevik.textureformcpe.subscription.PlayBillingHelper;
import com.rallevik.textureformcpe.utils.NetworkUtils;

import app.listeners.NewsClickListener;
import app.listeners.NewsResponseCallback;
import app.listeners.PageChangeListener;
import app.listeners.SearchCloseClickListener;
import app.listeners.SearchEditorActionListener;
import app.listeners.SearchRetryClickListener;
import app.listeners.ShowSearchViewTask;
import app.news.NewsAdapter;
import retrofit2.Call;

/**
 * Searches the catalogue by text, with the filter (topic, type, sort) chosen in ActivityFilterSearch.
 */
public class ActivitySearch extends PlayBillingHelper {
    private static final int FILTER_REQUEST_CODE = 300;

    public FirebaseAnalytics analytics;
    public AlertDialog shopDialog;
    public NewsAdapter adapter;
    /**
     * Starts from the same default values the filter screen uses. The filter screen's result
     * replaces this object as a whole.
     */
    public SearchBody filter = new SearchBody(1, 20, 0);
    public int page = 1;
    public int totalCount = 0;
    public EditText searchInput;
    public View searchView;
    public View progressBar;
    public View emptyView;
    public View failedView;
    public Call<ResponseNews> call;

    /**
     * Opens the search, already filtered by the topic and searching the query when they are given.
     */
    public static void startSearch(Activity activity, Topic topic, String query) {
        Intent intent = new Intent(activity, ActivitySearch.class);
        intent.putExtra("key.EXTRA_OBJECT", topic);
        intent.putExtra("query", query);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        analytics = FirebaseAnalytics.getInstance(this);
        searchInput = findViewById(R.id.et_search);
        searchView = findViewById(R.id.filter_active);
        progressBar = findViewById(R.id.progress_bar);
        emptyView = findViewById(R.id.lyt_no_item);
        failedView = findViewById(R.id.lyt_failed);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.clickListener = new NewsClickListener(this);
        adapter.loadMoreListener = new PageChangeListener(this);

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        findViewById(R.id.btn_close).setOnClickListener(new SearchCloseClickListener(this));
        findViewById(R.id.failed_retry).setOnClickListener(new SearchRetryClickListener(this));
        // The current filter is passed along so the filter screen opens with these choices already
        // set. Its result arrives in onActivityResult.
        findViewById(R.id.btn_filter).setOnClickListener(v -> startActivityForResult(
                new Intent(this, ActivityFilterSearch.class).putExtra("key.EXTRA_OBJECT", filter), FILTER_REQUEST_CODE));

        Topic topic = (Topic) getIntent().getSerializableExtra("key.EXTRA_OBJECT");
        String query = getIntent().getStringExtra("query");
        // The query goes into the input box because performSearch reads the text from the box, not
        // from the extra.
        if (query != null) {
            searchInput.setText(query);
        }
        if (topic != null) {
            filter.topic_id = topic.id;
            filter.topic_name = topic.name;
            // Posting runs the task from the view's message queue, after onCreate has returned.
            searchView.post(new ShowSearchViewTask(this));
        }
        // With neither extra given, nothing is loaded until the user starts a search.
        if (topic != null || query != null) {
            performSearch();
        }
        ThisApp.getInstance().logScreenEvent(getClass());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILTER_REQUEST_CODE && resultCode == RESULT_OK) {
            // The returned filter keeps its topic, type and sort, but performSearch then
            // overwrites q with the text currently in the box.
            filter = (SearchBody) data.getSerializableExtra("RESULT_DATA");
            performSearch();
            searchView.post(new ShowSearchViewTask(this));
        }
    }

    @Override
    public void onDestroy() {
        // Only the most recent request is held in call, so it is the one cancelled here.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    /**
     * Starts a new search from the first page with the typed text.
     */
    public void performSearch() {
        filter.q = searchInput.getText().toString().trim();
        // Emptying the list first means the first page fills an empty list and shows the progress
        // bar instead of a loading row.
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        loadNews(1);
    }

    /**
     * Loads one page; the first shows the progress bar, later ones a loading row.
     */
    public void loadNews(int page) {
        this.page = page;
        failedView.setVisibility(View.GONE);
        showEmptyState(false);
        if (page == 1) {
            setLoading(true);
        } else {
            // A null item acts as the loading row at the end of the list. If getItemCount counts
            // the items, 20 loaded rows put it at index 20. showFailure removes it through
            // removeNullItems.
            adapter.items.add(null);
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
        }
        // The page number is written into the filter so that the request carries it. this.page
        // above keeps the same number for the listeners.
        filter.page = page;
        call = RestAdapter.createAPI().getListNewsAdv(filter);
        call.enqueue(new NewsResponseCallback(this, page));
    }

    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void showEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Static and given the activity explicitly. It hides both loading indicators, then shows the
     * failure view. The message is the generic failure text when the device is connected, and the
     * no-internet text otherwise.
     */
    public static void showFailure(ActivitySearch activity, int page) {
        activity.setLoading(false);
        activity.adapter.removeNullItems();
        activity.failedView.setVisibility(View.VISIBLE);
        ((TextView) activity.findViewById(R.id.failed_message)).setText(
                NetworkUtils.isConnected(activity) ? R.string.failed_text : R.string.no_internet_text);
    }
}
