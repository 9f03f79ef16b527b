package com.rallevik.textureformcpe.connection.response;

import com.rallevik.textureformcpe.model.Topic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of topics. count_total is the number of all topics.
 */
public class ResponseTopic implements Serializable {

    public String status = "";
    public int count_total = 0;
    public List<Topic> topics = new ArrayList<>();
}
