/*
 * Handles a pull-to-refresh on the topics list: it cancels the running call, resets the fragment's
 * counters and list, and reloads the first page.
 */
package app.screens;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

public final class TopicRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final TopicsFragment fragment;

    public TopicRefreshListener(TopicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Only a call that has been enqueued is canceled; its callback then sees isCanceled and
        // shows no error.
        if (fragment.topicsCall != null && fragment.topicsCall.isExecuted()) {
            fragment.topicsCall.cancel();
        }
        fragment.totalTopics = 0;
        fragment.requestPage = TopicsFragment.START_PAGE;
        fragment.adapter.items = new ArrayList<>();
        fragment.adapter.notifyDataSetChanged();
        // Topic pages are numbered from 1, so START_PAGE + 1 requests page 1, which loadTopics
        // treats as the spinner page.
        fragment.loadTopics(fragment.requestPage + 1);
    }
}
