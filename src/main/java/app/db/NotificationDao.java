package app.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.data.NewsRecord;
import entity.NotificationEntity;

/**
 * Room DAO of the local store: received notifications (table notification) and saved news
 * (table news_record). Every value goes in as a bound parameter.
 */
@Dao
public interface NotificationDao {

    // ------------------------------------------------------------------ notifications

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NotificationEntity notification);

    /**
     * 30 notifications, newest first, starting at row offset (page 2 passes 60).
     */
    @Query("SELECT * FROM notification ORDER BY createdAt DESC, id DESC LIMIT 30 OFFSET :offset")
    List<NotificationEntity> getNotifications(int offset);

    @Query("SELECT COUNT(*) FROM notification")
    int getCount();

    @Query("SELECT COUNT(*) FROM notification WHERE `read` = 0")
    int getUnreadCount();

    @Query("DELETE FROM notification")
    void deleteAll();

    @Query("DELETE FROM notification WHERE id = :id")
    void delete(long id);

    @Query("UPDATE notification SET `read` = 1 WHERE id = :id")
    void markRead(long id);

    // ------------------------------------------------------------------ saved news

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNews(NewsRecord news);

    @Query("DELETE FROM news_record WHERE id = :id")
    void deleteNews(long id);

    /**
     * The saved record with this id, or null when the news is not saved.
     */
    @Query("SELECT * FROM news_record WHERE id = :id LIMIT 1")
    NewsRecord getNews(long id);

    /**
     * Page page (0 is the first) of 20 saved records, newest saved first.
     */
    @Query("SELECT * FROM news_record ORDER BY savedAt DESC, id DESC LIMIT 20 OFFSET :page * 20")
    List<NewsRecord> getNewsByPage(int page);

    @Query("SELECT COUNT(*) FROM news_record")
    int getNewsCount();
}
