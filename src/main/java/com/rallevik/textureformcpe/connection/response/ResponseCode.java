/*
 * Serializable response pairing a code string with a User; both start as non-null empty values.
 */
package com.rallevik.textureformcpe.connection.response;

import com.rallevik.textureformcpe.model.User;

import java.io.Serializable;

public class ResponseCode implements Serializable {

    public String code = "";
    public User user = new User();
}
