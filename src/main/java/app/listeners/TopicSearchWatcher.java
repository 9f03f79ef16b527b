/*
 * Text watcher that passes the field's text after each edit to TopicAdapter.filter, so the topic
 * list narrows as the user types; the other two callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import adapter.TopicAdapter;

public final class TopicSearchWatcher implements TextWatcher {
    public final TopicAdapter adapter;

    public TopicSearchWatcher(TopicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        adapter.filter(s.toString());
    }
}
