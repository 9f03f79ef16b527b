package com.rallevik.textureformcpe.model;

import com.rallevik.textureformcpe.model.type.SortType;

import java.io.Serializable;

/**
 * A sort option: column is the news field to sort on, order "ASC" or "DESC".
 */
public class SortBy implements Serializable {

    public SortType type;
    public String label;
    public String column;
    public String order;

    public SortBy(SortType type, String label, String column, String order) {
        this.type = type;
        this.label = label;
        this.column = column;
        this.order = order;
    }
}
