/*
 * Holds the category picker's loading view, adapter and dialog so that TopicListCallback can
 * report the result. onLoaded hides the loading view and passes the topics to the adapter.
 * onFailed hands this handler to a ThumbnailFailureTask posted on the main looper.
 */
package com.rallevik.textureformcpe;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.rallevik.textureformcpe.model.Topic;

import java.util.List;

import adapter.TopicAdapter;
import app.listeners.ThumbnailFailureTask;

/**
 * Fills the category picker with the loaded topic names, or closes it with a message on failure.
 */
public final class TopicListHandler {
    public final ActivityFilterSearch activity;
    public final View progressLoading;
    public final TopicAdapter adapter;
    public final Dialog dialog;

    public TopicListHandler(ActivityFilterSearch activity, View progressLoading, TopicAdapter adapter, Dialog dialog) {
        this.activity = activity;
        this.progressLoading = progressLoading;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    public void onLoaded(List<Topic> topics) {
        progressLoading.setVisibility(View.GONE);
        adapter.setItems(topics);
    }

    public void onFailed() {
        // Posting to the main looper runs the failure handling on the main thread, whichever
        // thread calls onFailed.
        new Handler(Looper.getMainLooper()).post(new ThumbnailFailureTask(this));
    }
}
