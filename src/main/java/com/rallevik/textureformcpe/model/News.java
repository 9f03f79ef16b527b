package com.rallevik.textureformcpe.model;

import com.rallevik.textureformcpe.model.type.SourceType;

import java.io.Serializable;

import app.ui.AppUtils;

/**
 * A texture pack entry. image is a file name on the API server (see ImageUrl.of), url the pack file
 * name. featured is 1 for featured items. created_at and last_update are epoch milliseconds.
 */
public class News implements Serializable {

    public long id;
    public String title = "";
    public String content = "";
    public String image = "";
    public String url = "";
    public String type = "";
    public long total_view;
    public long total_comment;
    public int featured;
    public String date = "";
    public long created_at;
    public long last_update;
    /**
     * Where the item came from; null for items from the server.
     */
    public SourceType source_type;

    public News() {
    }

    /**
     * The key of this item's download status: a hash of title and url joined with no separator.
     */
    public String generateKey() {
        return AppUtils.hash(title + url);
    }
}
