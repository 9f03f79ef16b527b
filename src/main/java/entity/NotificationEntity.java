package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One received push notification, a row of the Room table notification. Gson fills it from the
 * push data map, so the field names are the data keys (title, content, image, type, obj_id,
 * link). id, createdAt and read are set by FcmMessagingService before it is stored.
 */
@Entity(tableName = "notification")
public class NotificationEntity implements Serializable {
    @PrimaryKey
    public long id;
    public Long obj_id;
    public String title;
    public String content;
    public String image;
    public String type;
    public String link;
    public long createdAt;
    public boolean read = false;
}
