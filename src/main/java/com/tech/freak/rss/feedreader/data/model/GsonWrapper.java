/*
 * Lazily builds one shared Gson that handles only @Expose-annotated fields, and returns that same
 * instance on every later call.
 */
package com.tech.freak.rss.feedreader.data.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Class that wraps a Gson instance
 */
public class GsonWrapper {

    private static Gson sInstance;

    private GsonWrapper() {
    }

    public static Gson getInstance() {
        if (sInstance == null) {
            sInstance = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
        return sInstance;
    }
}
