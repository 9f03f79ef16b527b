/*
 * Serializable response pairing a code string with a Comment; both start as non-null empty values.
 */
package com.rallevik.textureformcpe.connection.response;

import com.rallevik.textureformcpe.model.Comment;

import java.io.Serializable;

public class ResponseCommentAdd implements Serializable {

    public String code = "";
    public Comment comment = new Comment();
}
