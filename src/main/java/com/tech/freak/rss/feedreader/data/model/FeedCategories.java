package com.tech.freak.rss.feedreader.data.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Class that holds categories. this is used while parsing json file .
 */
public class FeedCategories {

    @Expose
    private ArrayList<FeedCategory> feedCategories;

    public ArrayList<FeedCategory> getFeedCategories() {
        return feedCategories;
    }

    public void setFeedCategories(ArrayList<FeedCategory> feedCategories) {
        this.feedCategories = feedCategories;
    }
}
