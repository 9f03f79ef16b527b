package com.rallevik.textureformcpe.connection.response;

import com.rallevik.textureformcpe.model.News;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of news. count_total is the size of the whole filtered set, not of this page.
 */
public class ResponseNews implements Serializable {

    public String status = "";
    public int count_total = 0;
    public List<News> news = new ArrayList<>();
}
