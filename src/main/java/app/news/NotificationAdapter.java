/*
 * Paged list of stored notifications with a null loading row at the end. The scroll listener added
 * in the constructor acts only when the last row is visible, no load is running and fewer rows are
 * shown than notificationDao.getCount() reports. It then appends the null row and posts a
 * LoadNotificationsTask for the next page. Loaded rows arrive through setListData; removeNullItems
 * drops the loading row and clears loading, and resetListData starts over from page 0.
 */
package app.news;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevik.textureformcpe.ActivityNotification;
import com.rallevik.textureformcpe.R;

import java.util.ArrayList;
import java.util.List;

import app.listeners.LoadNotificationsTask;
import entity.NotificationEntity;

/**
 * Rows of the notification list. A null item is the loading row shown while the next page of 30
 * is read; the next page is asked for when the last row comes into view and the store holds more.
 */
public final class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ActivityNotification activity;
    public final List<NotificationEntity> items;
    public OnNotificationClickListener listener;
    public OnItemClickListener itemClickListener;
    /**
     * True from the moment a page is asked for until removeNullItems or resetListData runs; it
     * blocks further requests.
     */
    public boolean loading;
    /**
     * Number of the last requested page; it is incremented before each LoadNotificationsTask, so
     * the first scroll-triggered load asks for page 1.
     */
    public int page;

    public interface OnNotificationClickListener {
        void onItemClick(View view, NotificationEntity notification, int position);
    }

    public interface OnItemClickListener {
    }

    public NotificationAdapter(final ActivityNotification activity, RecyclerView recyclerView, ArrayList<NotificationEntity> items) {
        this.activity = activity;
        this.items = items;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView view, int dx, int dy) {
                int last = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
                // The count check stops requests once every stored notification is shown: with 30
                // rows shown and 30 stored, nothing is asked for.
                if (loading || last != getItemCount() - 1 || getItemCount() >= activity.notificationDao.getCount()) {
                    return;
                }
                loading = true;
                // Scroll callbacks may come during layout, where the list must not change.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // The null row stays at the end, drawn with item_loading, until
                        // removeNullItems takes it out.
                        NotificationAdapter.this.items.add(null);
                        notifyItemInserted(getItemCount() - 1);
                        // The page task is queued behind the insertion rather than run inline.
                        view.post(new LoadNotificationsTask(activity, ++page));
                    }
                });
            }
        });
    }

    public void resetListData() {
        items.clear();
        page = 0;
        loading = false;
        notifyDataSetChanged();
    }

    public void setListData(List<NotificationEntity> data) {
        // Appends rather than replaces, so each page lands below the earlier ones.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setListener(OnNotificationClickListener listener) {
        this.listener = listener;
    }

    public void removeNullItems() {
        loading = false;
        // Walking backwards keeps the later indexes valid while removing, so every null row is
        // removed and each notifyItemRemoved gets the right position.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) == null) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 selects the loading layout, 1 the notification layout.
        return items.get(position) == null ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(viewType == 0 ? R.layout.item_loading : R.layout.item_notification, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final NotificationEntity notification = items.get(position);
        // The loading row has nothing to bind.
        if (notification == null) {
            return;
        }
        View v = holder.itemView;
        TextView title = v.findViewById(R.id.title);
        title.setText(notification.title);
        // Unread rows have a bold title.
        title.setTypeface(null, notification.read ? android.graphics.Typeface.NORMAL : android.graphics.Typeface.BOLD);
        ((TextView) v.findViewById(R.id.content)).setText(notification.content);
        ((TextView) v.findViewById(R.id.date)).setText(DateUtils.formatDateTime(v.getContext(), notification.createdAt,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read at click time, so it stays correct after rows above
                    // were inserted or removed since binding.
                    listener.onItemClick(view, notification, holder.getAdapterPosition());
                }
            }
        });
    }
}
