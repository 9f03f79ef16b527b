/*
 * Receives the topic tapped in the category picker dialog that OpenCategoryDialogListener builds
 * and passes in, along with the filter screen. The topic id and name are both stored on the
 * filter, so the shown label matches the filter, and then that same dialog is dismissed.
 */
package app.listeners;

import android.app.Dialog;

import adapter.TopicAdapter;

import com.rallevik.textureformcpe.ActivityFilterSearch;
import com.rallevik.textureformcpe.model.Topic;

public final class CategoryPickCallback implements TopicAdapter.OnItemClick {

    public final ActivityFilterSearch search;
    public final Dialog dialog;

    public CategoryPickCallback(ActivityFilterSearch search, Dialog dialog) {
        this.search = search;
        this.dialog = dialog;
    }

    /**
     * The picked topic becomes the filter's topic, and the picker closes.
     */
    @Override
    public final void onItemClick(Topic topic) {
        search.filter.topic_id = topic.id;
        search.filter.topic_name = topic.name;
        search.topicText.setText(topic.name);
        dialog.dismiss();
    }
}
