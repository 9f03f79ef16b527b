package com.rallevik.textureformcpe.model;

import com.rallevik.textureformcpe.model.type.SortType;

import java.io.Serializable;

/**
 * Request body of API.getListNewsAdv. page is 1-based; featured 1 keeps only featured news, 0
 * keeps all. q matches title or content (case-insensitive), topic_id -1 means any topic, a null
 * type any type and a null sort_by the default order (newest id first).
 */
public class SearchBody implements Serializable {

    public int page;
    public int count;
    public int featured;
    public String q = "";
    public long topic_id = -1;
    public String type = null;
    public SortBy sort_by = null;
    /**
     * Name of the chosen topic, shown by the filter screen.
     */
    public String topic_name = null;

    public SearchBody(int page, int count, int featured) {
        this.page = page;
        this.count = count;
        this.featured = featured;
    }

    /**
     * True when no topic, type or sort other than the default is set; the query does not count.
     */
    public boolean isDefault() {
        boolean defaultSort = sort_by == null || sort_by.type == SortType.DEFAULT;
        return topic_id == -1 && type == null && defaultSort;
    }
}
