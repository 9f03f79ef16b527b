/*
 * Request body of a new comment; Gson writes each field under its own name, so renaming a field
 * changes the JSON key that is sent.
 */
package com.rallevik.textureformcpe.model;

import java.io.Serializable;

/**
 * Request body of API.addComment.
 */
public class CommentBody implements Serializable {

    public long news_id;
    public long user_id;
    public String comment;

    public CommentBody(long newsId, long userId, String comment) {
        this.news_id = newsId;
        this.user_id = userId;
        this.comment = comment;
    }
}
