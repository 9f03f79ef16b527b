package com.rallevik.textureformcpe.connection.response;

import com.rallevik.textureformcpe.model.Comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of comments, newest first. count_total is the number of all comments of the news.
 */
public class ResponseCommentList implements Serializable {

    public String status = "";
    public int count_total = 0;
    public List<Comment> comments = new ArrayList<>();
}
