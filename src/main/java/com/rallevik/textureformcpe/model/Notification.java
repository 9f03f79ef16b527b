/*
 * A Serializable notification record with boxed fields, so every field except read, which starts
 * false, is null until assigned.
 */
package com.rallevik.textureformcpe.model;

import java.io.Serializable;

public class Notification implements Serializable {

    public Long id;
    public Long obj_id;
    public String title;
    public String content;
    public String image;
    public String type;
    public Long created_at;
    public String link;
    public Boolean read = false;
}
