/*
 * A Serializable user record; id starts at -1 and every string field starts empty, so none is null
 * after the no-argument constructor.
 */
package com.rallevik.textureformcpe.model;

import java.io.Serializable;

public class User implements Serializable {

    public long id = -1;
    public String name = "";
    public String email = "";
    public String password = "";
    public String image = "";

    public User() {
    }
}
