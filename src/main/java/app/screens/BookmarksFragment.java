/*
 * Lists bookmarked news from the local database. onCreateView inflates the layout and takes the
 * DAO, and onResume rebuilds the list on each resume. It loads page 0, sets the empty state, and
 * hands the total row count to a BookmarksLoadMoreListener that fetches later pages.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.model.News;
import com.rallevik.textureformcpe.room.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import app.data.NewsRecord;
import app.db.NotificationDao;
import app.news.NewsAdapter;

public class BookmarksFragment extends Fragment {

    public View rootView;
    public View contentView;
    public RecyclerView recyclerView;
    public NotificationDao bookmarkDao;
    public NewsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bookmarks, container, false);

        // The DAO is taken once per view and is reused by every later onResume.
        bookmarkDao = AppDatabase.getDatabase(getActivity()).notificationDao();
        ThisApp.getInstance().logScreenEvent(this.getClass());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        contentView = rootView.findViewById(android.R.id.content);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A fresh adapter on every resume drops the pages and scroll position loaded before, so
        // the list shows the database as it is at this resume.
        adapter = new NewsAdapter(getActivity(), recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.clickListener = new BookmarkNewsClickListener(this);
        // The list is emptied before addItems so page 0 becomes the first content.
        adapter.items = new ArrayList<>();
        adapter.notifyDataSetChanged();

        // Only page 0 is read here; further pages are left to the load-more listener.
        List<NewsRecord> dataBookmarks = bookmarkDao.getNewsByPage(0);
        adapter.addItems(dataBookmarks);
        // Runs after page 0 is added, so the empty panel reflects what that page returned.
        updateEmptyState();

        int firstLoad = bookmarkDao.getNewsCount();
        // The listener is built with the total row count as it stood at this resume.
        adapter.loadMoreListener = new BookmarksLoadMoreListener(this, firstLoad);
    }

    /**
     * Reuses the failure layout as an empty-state panel: retry is hidden and the message is fixed
     * to no_item. The panel is shown only when the adapter holds no rows.
     */
    public final void updateEmptyState() {
        View lyt_failed = rootView.findViewById(R.id.lyt_failed);
        rootView.findViewById(R.id.failed_retry).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.failed_message)).setText(R.string.no_item);

        if (adapter.getItemCount() == 0) {
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            lyt_failed.setVisibility(View.GONE);
        }
    }
}
