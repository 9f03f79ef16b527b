package com.rallevik.textureformcpe.connection.response;

import com.rallevik.textureformcpe.model.Image;
import com.rallevik.textureformcpe.model.News;
import com.rallevik.textureformcpe.model.Topic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One news item with its topics and gallery. related holds the news sharing a topic with it; it
 * is null when there are none, which hides the related section.
 */
public class ResponseNewsDetails implements Serializable {

    public String status = "";
    public News news = null;
    public List<Topic> topics = new ArrayList<>();
    public List<Image> gallery = new ArrayList<>();
    public ResponseNews related = null;
}
