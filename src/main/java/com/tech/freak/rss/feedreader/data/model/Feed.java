/*
 * Describes one feed to store under a category. Only name and url carry Gson's Expose mark, so a
 * Gson that requires it reads just those two from JSON. The caller sets the parent category id and
 * name afterwards, and toContentValues then turns all four into one row for the feed table.
 */
package com.tech.freak.rss.feedreader.data.model;

import android.content.ContentValues;

import com.google.gson.annotations.Expose;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderContent;

import java.io.Serializable;

/**
 * Class that represents a Feed of a category, as the bundled feeds resource lists it.
 */
public class Feed implements Serializable {

    private static final long serialVersionUID = 2764153217436418394L;

    @Expose
    private String name;

    @Expose
    private String url;

    private long parentCategoryId;

    private String parentCategoryName;

    public void setParentCategoryId(long parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    /**
     * Keys come from the provider's column definitions, so the map matches the feed table. A
     * category id that was never set is stored as 0.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(FeedReaderContent.Feed.Columns.NAME.getName(), name);
        values.put(FeedReaderContent.Feed.Columns.CATEGORY_ID.getName(), parentCategoryId);
        values.put(FeedReaderContent.Feed.Columns.CATEGORY_NAME.getName(), parentCategoryName);
        values.put(FeedReaderContent.Feed.Columns.URL.getName(), url);
        return values;
    }
}
