package app.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One saved (bookmarked) news item, a row of the Room table news_record. The fields match News;
 * savedAt orders the bookmarks newest first.
 */
@Entity(tableName = "news_record")
public class NewsRecord {
    @PrimaryKey
    public long id;
    public String title = "";
    public String content = "";
    public String image = "";
    public String url = "";
    public String type = "";
    public long totalView;
    public long totalComment;
    public int featured;
    public String date = "";
    public long savedAt;
}
