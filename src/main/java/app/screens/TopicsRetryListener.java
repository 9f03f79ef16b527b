/*
 * Retry button handler that reloads the topics page the fragment last requested, held in
 * requestPage.
 */
package app.screens;

import android.view.View;

public final class TopicsRetryListener implements View.OnClickListener {
    public final TopicsFragment fragment;

    public TopicsRetryListener(TopicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadTopics(fragment.requestPage);
    }
}
