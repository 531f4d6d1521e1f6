/*
 * Models a feed category with a name, a default icon, four URL lists and a list of feeds, and maps
 * it to and from a content-provider row. Each URL list is stored as a JSON array in a single text
 * column: parseFromCursor decodes them with Gson and toContentValues encodes them, both using the
 * shared list type. The feeds list is neither read from nor written to the row. The @Expose marks
 * select the fields that a Gson built to honour them will handle.
 */
package com.tech.freak.rss.feedreader.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderContent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Class that represents a Feed Category
 */
public class FeedCategory implements Serializable {

    private static final long serialVersionUID = -8120083656462420882L;
    /**
     * A TypeToken subclass keeps the ArrayList<String> generic type that erasure would otherwise
     * drop, so Gson builds lists of strings from the stored JSON.
     */
    private static Type TYPE_LIST_OF_STRINGS = new TypeToken<ArrayList<String>>() {
    }.getType();

    @Expose
    private String name;

    @Expose
    private ArrayList<String> calendarUrls;

    @Expose
    private ArrayList<String> topScorersUrls;

    @Expose
    private ArrayList<String> standingsUrls;

    @Expose
    private ArrayList<String> resultsUrls;

    @Expose
    private ArrayList<Feed> feeds;

    @Expose
    private String defaultIcon;

    /**
     * A null cursor gives an empty category with every field null. Otherwise the cursor must
     * already be positioned on a row, and its columns are read by index.
     */
    public static FeedCategory parseFromCursor(Cursor cursor) {
        FeedCategory result = new FeedCategory();
        if (cursor != null) {
            Gson gson = new Gson();
            result.name = cursor.getString(FeedReaderContent.FeedCategory.Columns.NAME.getIndex());
            // Each URL column holds a JSON array; for example, ["u1","u2"] becomes a two-element
            // list.
            result.calendarUrls = gson.fromJson(cursor.getString(
                    FeedReaderContent.FeedCategory.Columns.CALENDAR_URLS.getIndex()),
                    TYPE_LIST_OF_STRINGS);
            result.topScorersUrls = gson.fromJson(cursor.getString(
                    FeedReaderContent.FeedCategory.Columns.TOP_SCORERS_URLS.getIndex()),
                    TYPE_LIST_OF_STRINGS);
            result.standingsUrls = gson.fromJson(cursor.getString(
                    FeedReaderContent.FeedCategory.Columns.STANDINGS_URLS.getIndex()),
                    TYPE_LIST_OF_STRINGS);
            result.resultsUrls = gson.fromJson(cursor.getString(
                    FeedReaderContent.FeedCategory.Columns.RESULTS_URLS.getIndex()),
                    TYPE_LIST_OF_STRINGS);
            result.defaultIcon = cursor.getString(
                    FeedReaderContent.FeedCategory.Columns.DEFAULT_ICON.getIndex());

        }
        return result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Each URL-list getter replaces a null list with a new empty one and keeps it. Callers can
     * therefore add to the result, and toContentValues never encodes null.
     */
    public ArrayList<String> getCalendarUrls() {
        if (calendarUrls == null) {
            calendarUrls = new ArrayList<>();
        }
        return calendarUrls;
    }

    public void setCalendarUrls(ArrayList<String> calendarUrls) {
        this.calendarUrls = calendarUrls;
    }

    public ArrayList<String> getTopScorersUrls() {
        if (topScorersUrls == null) {
            topScorersUrls = new ArrayList<>();
        }
        return topScorersUrls;
    }

    public void setTopScorersUrls(ArrayList<String> topScorersUrls) {
        this.topScorersUrls = topScorersUrls;
    }

    public ArrayList<String> getStandingsUrls() {
        if (standingsUrls == null) {
            standingsUrls = new ArrayList<>();
        }
        return standingsUrls;
    }

    public void setStandingsUrls(ArrayList<String> standingsUrls) {
        this.standingsUrls = standingsUrls;
    }

    public ArrayList<String> getResultsUrls() {
        if (resultsUrls == null) {
            resultsUrls = new ArrayList<>();
        }
        return resultsUrls;
    }

    public void setResultsUrls(ArrayList<String> resultsUrls) {
        this.resultsUrls = resultsUrls;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    /**
     * Unlike the URL lists, this returns null until feeds has been set.
     */
    public ArrayList<Feed> getFeeds() {
        return feeds;
    }

    public void setFeeds(ArrayList<Feed> feeds) {
        this.feeds = feeds;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        Gson gson = new Gson();
        values.put(FeedReaderContent.FeedCategory.Columns.NAME.getName(), name);
        // Goes through the getters, so a list that was never set is stored as the empty array []
        // rather than as null.
        values.put(FeedReaderContent.FeedCategory.Columns.CALENDAR_URLS.getName(),
                gson.toJson(getCalendarUrls(), TYPE_LIST_OF_STRINGS));
        values.put(FeedReaderContent.FeedCategory.Columns.TOP_SCORERS_URLS.getName(),
                gson.toJson(getTopScorersUrls(), TYPE_LIST_OF_STRINGS));
        values.put(FeedReaderContent.FeedCategory.Columns.STANDINGS_URLS.getName(),
                gson.toJson(getStandingsUrls(), TYPE_LIST_OF_STRINGS));
        values.put(FeedReaderContent.FeedCategory.Columns.RESULTS_URLS.getName(),
                gson.toJson(getResultsUrls(), TYPE_LIST_OF_STRINGS));
        values.put(FeedReaderContent.FeedCategory.Columns.DEFAULT_ICON.getName(), defaultIcon);
        return values;
    }
}
