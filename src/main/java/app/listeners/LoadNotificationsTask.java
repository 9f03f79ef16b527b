/*
 * Runnable that appends one page of stored notifications to the list screen's adapter, announces
 * the inserted range and refreshes the empty view.
 */
package app.listeners;

import app.news.NotificationAdapter;

import com.rallevik.textureformcpe.ActivityNotification;

import java.util.List;

public final class LoadNotificationsTask implements Runnable {
    public final ActivityNotification notificationActivity;
    public final int page;

    @Override
    public final void run() {
        ActivityNotification activity = this.notificationActivity;
        // The DAO receives page times 30, so page 0 passes 0 and page 2 passes 60.
        List data = activity.notificationDao.getNotifications(page * 30);
        NotificationAdapter adapter = activity.adapter;
        // removeNullItems runs before getItemCount, so start is the row count after that cleanup.
        // The inserted range then runs from start for data.size() rows.
        adapter.removeNullItems();
        int start = adapter.getItemCount();
        int count = data.size();
        adapter.items.addAll(data);
        adapter.notifyItemRangeInserted(start, count);
        activity.updateEmptyView();
    }

    public LoadNotificationsTask(ActivityNotification activity, int page) {
        this.notificationActivity = activity;
        this.page = page;
    }
}
