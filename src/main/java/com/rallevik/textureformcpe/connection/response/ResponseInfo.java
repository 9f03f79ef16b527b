/*
 * Serializable response with a status string and an Info that starts null, so readers must check
 * it before use.
 */
package com.rallevik.textureformcpe.connection.response;

import com.rallevik.textureformcpe.model.Info;

import java.io.Serializable;

public class ResponseInfo implements Serializable {

    public String status = "";
    public Info info = null;

}
