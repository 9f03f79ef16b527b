/*
 * Paged list of topics with a null loading row. On a downward scroll that shows the last row while
 * no load is pending, the constructor's scroll listener sets isLoadingMore and posts
 * loadMoreListener.onLoadMore with the current row count. removeNullItems drops the loading row
 * and clears the flag. A tap on a topic row goes to clickListener.
 */
package app.news;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.model.Topic;

import java.util.ArrayList;

/**
 * Topic rows; a null item is the loading row.
 */
public final class TopicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<Topic> items = new ArrayList<>();
    public boolean isLoadingMore;
    public OnTopicClickListener clickListener;
    public NewsAdapter.OnLoadMoreListener loadMoreListener;

    public interface OnTopicClickListener {
        void onTopicClick(Topic topic);
    }

    public TopicsAdapter(FragmentActivity activity, RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                // dy > 0 keeps layout passes, which report no scroll, from starting a load.
                if (dy > 0 && !isLoadingMore && loadMoreListener != null
                        && manager.findLastVisibleItemPosition() == getItemCount() - 1) {
                    isLoadingMore = true;
                    // Counts every row, including any loading row already in the list; the count
                    // is read before posting, so later changes to items don't alter it.
                    final int count = getItemCount();
                    rv.post(() -> loadMoreListener.onLoadMore(count));
                }
            }
        });
    }

    public void removeNullItems() {
        // Clearing the flag lets the scroll listener ask for the next page.
        isLoadingMore = false;
        for (int index = 0; index < getItemCount(); index++) {
            if (items.get(index) == null) {
                items.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of item_topic is cast to TextView in onBindViewHolder, so that layout's root
        // must be a TextView.
        int layout = viewType == 0 ? R.layout.item_loading : R.layout.item_topic;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Topic topic = items.get(position);
        // The loading row is left unbound.
        if (topic != null) {
            ((TextView) holder.itemView).setText(topic.name);
            holder.itemView.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onTopicClick(topic);
            });
        }
    }
}
