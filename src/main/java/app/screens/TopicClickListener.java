/*
 * Opens the search screen for a tapped topic, started from the topics fragment's activity.
 */
package app.screens;

import com.rallevik.textureformcpe.ActivitySearch;
import com.rallevik.textureformcpe.model.Topic;

import app.news.TopicsAdapter;

public final class TopicClickListener implements TopicsAdapter.OnTopicClickListener {
    public final TopicsFragment fragment;

    public TopicClickListener(TopicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopicClick(Topic topic) {
        // requireActivity throws when the fragment is detached; the third argument is passed as
        // null.
        ActivitySearch.startSearch(fragment.requireActivity(), topic, null);
    }
}
