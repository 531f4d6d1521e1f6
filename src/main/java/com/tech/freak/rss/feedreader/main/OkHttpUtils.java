package com.tech.freak.rss.feedreader.main;

import com.squareup.okhttp.OkHttpClient;

/**
 * Holds the OkHttp client that the whole app shares.
 */
public class OkHttpUtils {

    private static OkHttpClient sInstance;

    private OkHttpUtils() {
    }

    /**
     * Synchronized so that two first callers cannot each create a client. Every later call returns
     * the same one.
     */
    public static synchronized OkHttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpClient();
        }
        return sInstance;
    }
}
