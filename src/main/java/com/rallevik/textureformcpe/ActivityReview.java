/*
 * Shows and adds the comments of one News item. onCreate reads the item from the intent, sets up a
 * bottom-anchored list and requests page 1. loadComments schedules each page request on a Handler
 * one second later and hands the response to ReviewCommentsCallback with its page number.
 * showFailure records the page that failed and shows the failure layout, whose retry button is
 * re-bound on every showFailedMessage call. handleCommentAdded reports the result of posting a
 * comment and, on success, inserts it and raises the shown count. onResume refreshes the current
 * user, and onDestroy drops pending work.
 */
package com.rallevik.textureformcpe;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevik.textureformcpe.connection.API;
import com.rallevik.textureformcpe.connection.RestAdapter;
import com.rallevik.textureformcpe.connection.response.ResponseCommentAdd;
import com.rallevik.textureformcpe.connection.response.ResponseCommentList;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.model.Comment;
import com.rallevik.textureformcpe.model.News;
import com.rallevik.textureformcpe.model.User;
import com.rallevik.textureformcpe.utils.NetworkUtils;

import app.listeners.BaseActivity;
import app.listeners.ReviewCallback;
import app.listeners.ReviewCloseListener;
import app.listeners.ReviewCommentsCallback;
import app.listeners.ReviewRetryClickListener;
import app.listeners.ReviewSubmitListener;
import app.news.ReviewCommentAdapter;
import app.ui.AppUtils;
import ui.ScreenHelper;

import retrofit2.Call;

public class ActivityReview extends BaseActivity {
    // Models
    public News news = null;
    /**
     * Replaced in onResume by the app's current user, which may be null; hasUser records whether
     * it is.
     */
    public User currentUser = new User();
    public boolean hasUser = false;
    /**
     * Starts from the item's total_comment and goes up by one for each comment posted successfully
     * here.
     */
    public long totalComments = 0;

    // request
    public final API api = RestAdapter.createAPI();
    public Call<ResponseCommentList> commentListCall;
    public Call<ResponseCommentAdd> commentAddCall;
    /** Runs the delayed page loads; cleared when the screen is destroyed. */
    public final Handler handler = new Handler();

    // view
    public RecyclerView recyclerView;
    public ReviewCommentAdapter commentAdapter;
    public View progressBar;
    public View addButton;
    public EditText commentInput;
    public TextView totalMessages;

    // view state
    public int countTotal = 0;
    /**
     * Last page whose load failed; retry loads it again.
     */
    public int failedPage = 0;

    /**
     * Records the failed page, ends the loading state and shows the failure layout with the list hidden.
     * The text depends on NetworkUtils.isConnected.
     */
    public static void showFailure(ActivityReview activity, int failedPage) {
        activity.failedPage = failedPage;
        activity.setLoading(false);
        // Connected gives the generic failure text, disconnected the no-internet text.
        String msg = activity.getString(NetworkUtils.isConnected(activity) ? R.string.failed_text : R.string.no_internet_text);
        activity.showFailedMessage(msg, true);
    }
    public static void handleCommentAdded(ActivityReview activity, ResponseCommentAdd result) {
        // The input is re-enabled first, whatever the outcome.
        activity.addButton.setVisibility(View.VISIBLE);
        activity.commentInput.setEnabled(true);

        // Starts as the no-internet text and is replaced only when a connection exists.
        String msg = activity.getString(R.string.no_internet_text);
        if (NetworkUtils.isConnected(activity)) {
            if (result == null) {
                msg = activity.getString(R.string.failed_text);
            } else if (result.code.equalsIgnoreCase("EXIST")) {
                msg = activity.getString(R.string.review_exist_warning);
            } else if (result.code.equalsIgnoreCase("SUCCESS")) {
                msg = activity.getString(R.string.review_add_info);
                activity.commentInput.setText("");
                // The first comment of an item replaces the "no reviews" message.
                activity.findViewById(R.id.lyt_failed).setVisibility(View.GONE);
                Comment comment = result.comment;
                // The displayed name and picture come from the current user.
                comment.name = activity.currentUser.name;
                comment.image = activity.currentUser.image;

                activity.commentAdapter.insertItem(comment);
                // With the reversed layout, position 0 is at the bottom, next to the input field.
                activity.recyclerView.scrollToPosition(0);

                // Increments before display: a count of 12 becomes 13 and is shown through
                // formatCount.
                long val = ++activity.totalComments;
                activity.totalMessages.setText(AppUtils.formatCount(val));
            }
        }
        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_review);
        news = (News) getIntent().getSerializableExtra("key.EXTRA_OBJECT");
        totalMessages = (TextView) findViewById(R.id.total_messages);
        commentInput = (EditText) findViewById(R.id.et_comment);
        addButton = findViewById(R.id.btn_add_comment);
        progressBar = findViewById(R.id.progress_bar);
        // recycler view
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Reversed so that item 0 sits at the bottom and the list grows upward.
        mLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView its size does not change with the adapter contents, so item
        // changes skip a full relayout.
        recyclerView.setHasFixedSize(true);
        commentAdapter = new ReviewCommentAdapter(this);
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setListener(new ReviewCallback(this));

        // news comes from the intent extra and has to be present, as it is read here and again in
        // every page request.
        totalComments = news.total_comment;
        totalMessages.setText(AppUtils.formatCount(totalComments));
        addButton.setOnClickListener(new ReviewSubmitListener(this));
        findViewById(R.id.btn_close).setOnClickListener(new ReviewCloseListener(this));

        AppUtils.applyStatusBar(this);
        // Page 1 is the only page that shows the full-screen spinner.
        loadComments(1);

        getWindow();
        ThisApp.getInstance().logScreenEvent(getClass());
        ScreenHelper.setup(this);

    }


    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-read on every resume, so a login made on another screen is picked up on return.
        hasUser = ThisApp.getInstance().currentUser != null;
        currentUser = ThisApp.getInstance().currentUser;
    }

    public final void setLoading(boolean loading) {
        // Loading uses GONE for the list and the spinner in turn, so only one of them takes space.
        this.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        this.recyclerView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    public final void loadComments(final int page) {
        // Each load first hides the failure layout and shows the list again.
        showFailedMessage("", false);
        if (page == 1) setLoading(true);
        // The request goes out 1000 ms later on this thread's looper, fetching 20 comments per
        // page, unless the screen is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // news.id is read when the Runnable runs, one second after the call.
                commentListCall = api.getListComment(page, 20, news.id);
                commentListCall.enqueue(new ReviewCommentsCallback(ActivityReview.this, page));
            }
        }, 1000);
    }

    public final void showFailedMessage(String msg, boolean autoClearList) {
        // With autoClearList the list becomes INVISIBLE, keeping its space, and the message layout
        // shows; without it the reverse happens.
        View contentView = findViewById(R.id.lyt_failed);
        ((TextView) findViewById(R.id.failed_message)).setText(msg);
        if (autoClearList) {
            recyclerView.setVisibility(View.INVISIBLE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
        // setOnClickListener replaces the listener bound by the previous call, so repeated
        // failures leave one retry handler.
        findViewById(R.id.failed_retry).setOnClickListener(new ReviewRetryClickListener(this));
    }

    @Override
    public final void onDestroy() {
        // A pending list request is cancelled when the screen is destroyed, unless it has already
        // been cancelled, and a load that has not gone out yet is dropped.
        handler.removeCallbacksAndMessages(null);
        if (commentListCall != null && !commentListCall.isCanceled())
            commentListCall.cancel();
        super.onDestroy();
    }


}
