package com.rallevik.textureformcpe.model;

import java.io.Serializable;

/**
 * A review of a news item. name and image are the writer's; created_at is epoch milliseconds.
 */
public class Comment implements Serializable {

    public long id;
    public long news_id;
    public long user_id;
    public String name = "";
    public String image = "";
    public String comment = "";
    public long created_at;

    public Comment() {
    }
}
