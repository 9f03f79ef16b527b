/*
 * A Serializable topic record whose id, priority, created_at and last_update start at -1, featured
 * at 0 and strings as empty, so unset values read as -1 or empty rather than null.
 */
package com.rallevik.textureformcpe.model;

import java.io.Serializable;

public class Topic implements Serializable {
    public long id = -1;
    public String name = "";
    public String icon = "";
    public String color = "";
    public long priority = -1;
    public long featured = 0;
    public long created_at = -1;
    public long last_update = -1;

    public Topic() {
    }

    public Topic(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
