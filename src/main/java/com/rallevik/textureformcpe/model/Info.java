/*
 * Serializable flags: featured_tag defaults to 0, while active stays null until set.
 */
package com.rallevik.textureformcpe.model;

import java.io.Serializable;

public class Info implements Serializable {
    public Integer featured_tag = 0;
    public Boolean active;
}
