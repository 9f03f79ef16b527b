package com.rallevik.textureformcpe.model;

import java.io.Serializable;
import java.util.List;

/**
 * The row of topics on the home list.
 */
public class TopicList implements Serializable {

    public List<Topic> topics;

    public TopicList(List<Topic> topics) {
        this.topics = topics;
    }
}
