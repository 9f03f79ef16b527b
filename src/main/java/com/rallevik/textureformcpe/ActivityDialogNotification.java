package com.rallevik.textureformcpe;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevik.textureformcpe.utils.ImageUrl;
import com.rallevik.textureformcpe.model.type.NotifType;
import com.rallevik.textureformcpe.room.AppDatabase;

import app.db.NotificationDao;
import app.listeners.BaseActivity;
import app.listeners.DialogDeleteClickListener;
import app.listeners.DialogFinishClickListener;
import app.ui.AppUtils;
import entity.NotificationEntity;

/**
 * One stored notification shown as a dialog, opened from a row of the list (with its position)
 * or from a system notification (key.EXTRA_FROM_NOTIF, no list row). Opening it marks it read.
 */
public class ActivityDialogNotification extends BaseActivity {
    public NotificationEntity notification;
    public NotificationDao notificationDao;
    /** The row in the open list, -1 when there is none. */
    public int position;
    /** Opened from a system notification, so there is no list row to update. */
    public boolean cancelled;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dialog_notification);
        notification = (NotificationEntity) getIntent().getSerializableExtra("key.EXTRA_OBJECT");
        cancelled = getIntent().getBooleanExtra("key.EXTRA_FROM_NOTIF", false);
        position = getIntent().getIntExtra("key.EXTRA_POSITION", -1);
        notificationDao = AppDatabase.getDatabase(this).notificationDao();

        ((TextView) findViewById(R.id.title)).setText(notification.title);
        ((TextView) findViewById(R.id.content)).setText(notification.content);
        ((TextView) findViewById(R.id.date)).setText(DateUtils.formatDateTime(this, notification.createdAt,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        // Pictures as in the push: NEWS carries a news image name, IMAGE a full URL.
        String url = null;
        if (NotifType.NEWS.name().equalsIgnoreCase(notification.type)) {
            url = ImageUrl.of(notification.image);
        } else if (NotifType.IMAGE.name().equalsIgnoreCase(notification.type)) {
            url = notification.image;
        }
        ImageView image = findViewById(R.id.image);
        if (url == null || url.isEmpty()) {
            image.setVisibility(View.GONE);
        } else {
            AppUtils.loadImage(this, image, url);
        }

        notification.read = true;
        notificationDao.markRead(notification.id);

        findViewById(R.id.bt_delete).setOnClickListener(new DialogDeleteClickListener(this));
        findViewById(R.id.bt_close).setOnClickListener(new DialogFinishClickListener(this));
    }
}
