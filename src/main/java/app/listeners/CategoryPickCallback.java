package app.listeners;

import android.app.Dialog;

import adapter.TopicAdapter;

import com.rallevik.textureformcpe.ActivityFilterSearch;

public final class CategoryPickCallback implements TopicAdapter.OnItemClick {

    public final ActivityFilterSearch search;
    public final Dialog dialog;

    public CategoryPickCallback(ActivityFilterSearch search, Dialog dialog) {
        this.search = search;
        this.dialog = dialog;
    }

}
