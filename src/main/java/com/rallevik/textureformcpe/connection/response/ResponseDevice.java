/*
 * Serializable response with status and message strings, both starting empty rather than null.
 */
package com.rallevik.textureformcpe.connection.response;

import java.io.Serializable;

public class ResponseDevice implements Serializable {

    public String status = "";
    public String message = "";

}
