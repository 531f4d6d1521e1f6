/*
 * Application subclass that publishes itself through a static field in onCreate and wraps one
 * named preferences file with typed boolean and long getters and setters. Each setter commits
 * before returning. On Honeycomb and later the file is opened in multi-process mode so that values
 * written by other processes are picked up.
 */
package com.tech.freak.rss.feedreader.main;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class FeedReaderApp extends Application {
    public static final String LOG_TAG = FeedReaderApp.class.getSimpleName();
    /**
     * Null until onCreate runs; other classes read and write preferences through it.
     */
    public static FeedReaderApp APP;

    @Override
    public void onCreate() {
        super.onCreate();
        APP = this;
    }

    @SuppressLint("InlinedApi")
    private SharedPreferences getSharedPreferences() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
                ? getSharedPreferences("FeedReader", Context.MODE_PRIVATE)
                : getSharedPreferences(
                "FeedReader",
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return getSharedPreferences().getBoolean(name, defaultValue);
    }

    public void putBoolean(String name, boolean value) {
        getSharedPreferences().edit().putBoolean(name, value).commit();
    }

    public Long getLong(String name, Long defaultValue) {
        // defaultValue is unboxed, so it must not be null.
        return getSharedPreferences().getLong(name, defaultValue);
    }

    public void putLong(String name, Long value) {
        getSharedPreferences().edit().putLong(name, value).commit();
    }

}
