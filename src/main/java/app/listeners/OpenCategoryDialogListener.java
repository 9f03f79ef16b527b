/*
 * Opens a full-screen dialog for picking a topic on the filter search screen. The list starts
 * empty with a spinner shown while a topic-name request is sent. Its result goes through
 * TopicListHandler, which receives the spinner, adapter and dialog. Typing filters the list
 * through TopicSearchWatcher, tapping a row hands the topic to CategoryPickCallback, and a close
 * button dismisses the dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.TopicAdapter;

import com.rallevik.textureformcpe.ActivityFilterSearch;
import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.TopicListCallback;
import com.rallevik.textureformcpe.TopicListHandler;
import com.rallevik.textureformcpe.connection.RestAdapter;

public final class OpenCategoryDialogListener implements View.OnClickListener {

    public final ActivityFilterSearch activity;

    public OpenCategoryDialogListener(ActivityFilterSearch activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View ignored) {
        ActivityFilterSearch activity = this.activity;
        activity.getClass();

        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_category_pick);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // The size values are only prepared here; they are applied to the window once the dialog
        // has been shown below.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        // init loading and search input
        View progress_loading = dialog.findViewById(R.id.progress_loading);
        progress_loading.setVisibility(View.VISIBLE);
        EditText et_search = dialog.findViewById(R.id.et_search);
        et_search.setHint(R.string.hint_search_topic);

        // Init RecyclerView and Adapter
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        TopicAdapter adapter = new TopicAdapter();
        recyclerView.setAdapter(adapter);
        // The callback gets this same dialog so that a pick can dismiss it.
        adapter.itemClickCallback = new CategoryPickCallback(activity, dialog);

        // load category data
        TopicListHandler loadCall = new TopicListHandler(activity, progress_loading, adapter, dialog);
        // The call is kept on the activity, so the activity holds the request that is in flight.
        activity.topicCall = RestAdapter.createAPI().getListTopicName();
        activity.topicCall.enqueue(new TopicListCallback(loadCall));

        // search listener
        et_search.addTextChangedListener(new TopicSearchWatcher(adapter));

        ((View) dialog.findViewById(R.id.btn_close)).setOnClickListener(new CategoryDialogCloseListener(dialog));

        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }
}
