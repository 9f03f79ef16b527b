package com.rallevik.textureformcpe.connection.response;

import com.rallevik.textureformcpe.model.Topic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every topic, unpaged, for the category picker.
 */
public class ResponseTopicName implements Serializable {

    public String status = "";
    public List<Topic> topics = new ArrayList<>();
}
