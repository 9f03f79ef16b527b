/*
 * Shows the notifications stored in the local database as a vertical list under a toolbar whose
 * back arrow leaves the screen, and offers a delete action that asks for confirmation first.
 * onCreate opens the notification DAO, styles the toolbar, binds a NotificationAdapter to the
 * RecyclerView and then calls loadNotifications. loadNotifications replaces the adapter's rows
 * with the DAO's result and lets updateEmptyView switch between the list and an empty-state layout
 * from the adapter's item count. The adapter, rootView and DAO fields must be set before the menu
 * or the loader touch them.
 */
package com.rallevik.textureformcpe;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.room.AppDatabase;
import com.google.android.material.snackbar.Snackbar;

import app.db.NotificationDao;
import app.listeners.BaseActivity;
import app.listeners.DeleteConfirmClickListener;
import app.listeners.NotificationListener;
import app.news.NotificationAdapter;
import app.ui.AppUtils;
import ui.ScreenHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityNotification extends BaseActivity {
    /**
     * Assigned in onCreate to the most recently created instance of this screen.
     */
    public static ActivityNotification instance;
    public Toolbar toolbar;
    public TextView toolbarTitle;

    public NotificationDao notificationDao;
    public NotificationAdapter adapter;
    public RecyclerView recyclerView;
    public View rootView;

    /**
     * Clears the adapter before filling it, so calling this again replaces the rows instead of
     * appending a second copy.
     */
    public final void loadNotifications() {
        adapter.resetListData();
        List items = notificationDao.getNotifications(0);
        adapter.setListData(items);

        // Must follow setListData, because the empty view is chosen from the adapter's item count.
        updateEmptyView();

        int count = notificationDao.getCount();

        adapter.setOnItemClickListener(new NotificationAdapter.OnItemClickListener(){

        });
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_notification);
        instance = this;
        // Inizialized external database
        notificationDao = AppDatabase.getDatabase(this).notificationDao();
        // load preferences
        getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE);
        PreferenceManager.getDefaultSharedPreferences(this);


        // initialize the Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // SRC_ATOP keeps the arrow's shape and paints it white.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        setSupportActionBar(toolbar);
        getSupportActionBar();
        // The bar's own title is cleared so only the custom toolbarTitle view shows text.
        getSupportActionBar().setTitle(null);
        toolbarTitle.setText(R.string.title_activity_notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppUtils.tintToolbar(toolbar, this.getResources().getColor(R.color.white));
        AppUtils.applyStatusBar(this); // Statusbar Color


        rootView = findViewById(android.R.id.content);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list that loadNotifications fills; it has to exist before that call
        // and before updateEmptyView, which both dereference it.
        adapter = new NotificationAdapter(this, recyclerView, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setListener(new NotificationListener(this));

        loadNotifications();


        ScreenHelper.setup(this);
        getWindow();
        ThisApp.getInstance().logScreenEvent(getClass());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // This id comes from the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_delete) {
            // With no rows, a short Snackbar replaces the dialog and returning true marks the
            // event handled.
            if (adapter.getItemCount() == 0) {
                Snackbar.make(rootView, R.string.msg_notif_empty, Snackbar.LENGTH_SHORT).show();
                return true;
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle(R.string.title_delete_confirm);
            StringBuilder sb = new StringBuilder();
            // The message is the confirmation text directly followed by the screen title, with no
            // separator added here.
            sb.append(getString(R.string.content_delete_confirm));
            sb.append(getString(R.string.title_activity_notification));

            alertDialogBuilder.setMessage(sb.toString());
            // Only YES passes the choice on, to a DeleteConfirmClickListener built with this
            // activity.
            alertDialogBuilder.setPositiveButton(R.string.YES, new DeleteConfirmClickListener(this));
            alertDialogBuilder.setNegativeButton(R.string.CANCEL, null); //by setting null it will close itself
            alertDialogBuilder.show();
        }

        // The back and delete branches also end here, so the superclass's result is returned for
        // them too.
        return super.onOptionsItemSelected(item);
    }

    // setup empty view visibility
    public final void updateEmptyView(){
        View vg = findViewById(R.id.lyt_failed);
        findViewById(R.id.failed_retry).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.failed_message)).setText(R.string.no_notifications);
        if (adapter.getItemCount() == 0) {
            vg.setVisibility(View.VISIBLE);
        } else {
            vg.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_notification, menu);
        // Tints the inflated menu icons white to match the toolbar.
        AppUtils.tintMenu(menu, this.getResources().getColor(R.color.white));
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redraws the rows from the adapter's current data; nothing is read from the DAO again
        // here.
        adapter.notifyDataSetChanged();
    }
}
