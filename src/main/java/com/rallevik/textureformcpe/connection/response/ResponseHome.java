package com.rallevik.textureformcpe.connection.response;

import com.rallevik.textureformcpe.model.News;
import com.rallevik.textureformcpe.model.Topic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The first home page: the featured topics and the featured news.
 */
public class ResponseHome implements Serializable {

    public String status = "";
    public List<Topic> topic = new ArrayList<>();
    public List<News> featured = new ArrayList<>();
}
