/*
 * Handles the response for one topics page. On success it stores the total, removes the footer and
 * appends the topics. It stops the spinner and shows the no_item panel when the list is still
 * empty. A null or failed body, or a failure that was not a cancellation, goes to showTopicError
 * with this callback's page.
 */
package app.screens;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.connection.response.ResponseTopic;
import com.rallevik.textureformcpe.model.Topic;

import java.util.List;

import app.news.TopicsAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TopicsPageCallback implements Callback<ResponseTopic> {
    public final TopicsFragment fragment;
    /**
     * The page this callback was created for; it is passed to showTopicError on failure.
     */
    public final int page;

    public TopicsPageCallback(TopicsFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onResponse(@NonNull Call<ResponseTopic> call, @NonNull Response<ResponseTopic> response) {
        ResponseTopic resp = response.body();
        // A null body or a status other than success is treated as an error.
        if (resp != null && resp.status.equals("success")) {
            // Updated from every successful page.
            fragment.totalTopics = resp.count_total;
            List<Topic> topics = resp.topics;
            TopicsAdapter adapter = fragment.adapter;
            adapter.removeNullItems();
            // Counted after the footer is removed. Example: 20 topics plus a footer become 20, and
            // 20 more give notifyItemRangeInserted(20, 20).
            int itemCount = adapter.getItemCount();
            int size = topics.size();
            adapter.items.addAll(topics);
            adapter.notifyItemRangeInserted(itemCount, size);
            fragment.setLoading(false);
            // An empty list shows the no_item message with retry hidden. The list's visibility is
            // left unchanged.
            if (adapter.getItemCount() == 0) {
                View lyt_failed = fragment.rootView.findViewById(R.id.lyt_failed);
                fragment.rootView.findViewById(R.id.failed_retry).setVisibility(View.GONE);
                ((TextView) fragment.rootView.findViewById(R.id.failed_message)).setText(fragment.getString(R.string.no_item));
                lyt_failed.setVisibility(View.VISIBLE);
            }
            fragment.setLoading(false);
        } else {
            TopicsFragment.showTopicError(fragment, page);
        }
    }

    @Override
    public void onFailure(@NonNull Call<ResponseTopic> call, @NonNull Throwable t) {
        Log.e("onFailure", t.getMessage() != null ? t.getMessage() : "Unknown error occurred");
        // A canceled call from refresh or onDestroyView produces no error.
        if (!call.isCanceled()) {
            TopicsFragment.showTopicError(fragment, page);
        }
    }
}
