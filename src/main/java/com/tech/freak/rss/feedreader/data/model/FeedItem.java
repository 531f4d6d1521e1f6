/*
 * Models one RSS entry and converts it between three forms: a feed API entry (parseFromEntry), a
 * content-provider row (parseFromCursor) and ContentValues for writing a row (toContentValues). An
 * entry from the feed API has a fixed set of character references replaced in its content and
 * snippet. It also gets the current time as fetch date, the first image-type media URL as
 * thumbnail, and a published date parsed with the API's date format. Dates are stored as epoch
 * milliseconds, and both date getters supply defaults, so toContentValues always has a time to
 * write.
 */
package com.tech.freak.rss.feedreader.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tech.freak.rss.feedreader.data.operation.GoogleFeedApi;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderContent;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * Model Class that represents an Item inside a RSS Feed
 */
public class FeedItem implements Serializable {

    private static final long serialVersionUID = 6500692866349561273L;

    private Long categoryId;

    private Long parentFeedId;
    private String parentFeedName;
    private String content;
    private String contentSnippet;
    private String title;
    private String url;
    private String thumbNailUrl;
    private Date fetchDate;
    private Date publishedDate;
    /**
     * New items start unread. parseFromCursor overwrites this from the stored flag.
     */
    private boolean unread = true;

    /**
     * The cursor must be positioned on a row. parentFeedName is not read here and stays null, even
     * though toContentValues writes it to the CATEGORY_NAME column.
     */
    public static FeedItem parseFromCursor(Cursor cursor) {
        FeedItem item = new FeedItem();
        item.setCategoryId(cursor.getLong(FeedReaderContent.FeedItem.Columns.CATEGORY_ID.getIndex()));
        item.setContent(cursor.getString(FeedReaderContent.FeedItem.Columns.CONTENT.getIndex()));
        item.setContentSnippet(
                cursor.getString(FeedReaderContent.FeedItem.Columns.CONTENT_SNIPPET.getIndex()));
        // Stored millisecond values are turned back into Date objects for both the fetch date and
        // the published date.
        Long fetchDate = cursor.getLong(FeedReaderContent.FeedItem.Columns.FETCH_DATE.getIndex());
        item.setFetchDate(new Date(fetchDate));
        item.setParentFeedId(
                cursor.getLong(FeedReaderContent.FeedItem.Columns.PARENT_FEED.getIndex()));
        item.setThumbNailUrl(
                cursor.getString(FeedReaderContent.FeedItem.Columns.THUMBNAIL_URL.getIndex()));
        item.setTitle(cursor.getString(FeedReaderContent.FeedItem.Columns.NAME.getIndex()));
        item.setUrl(cursor.getString(FeedReaderContent.FeedItem.Columns.URL.getIndex()));
        int unread = cursor.getInt(FeedReaderContent.FeedItem.Columns.UNREAD.getIndex());
        Long publishedDate = cursor.getLong(
                FeedReaderContent.FeedItem.Columns.PUBLISHED_DATE.getIndex());
        item.setPublishedDate(new Date(publishedDate));
        // Any non-zero stored value counts as unread.
        item.setUnread(unread != 0);
        return item;
    }

    public static FeedItem parseFromEntry(FeedDTO.Entry feedEntry, Long catId, Long feedId,
            String feedName) {
        FeedItem result = new FeedItem();
        result.setCategoryId(catId);
        result.setParentFeedId(feedId);
        result.setParentFeedName(feedName);

        result.setContent(cleanText(feedEntry.getContent()));
        result.setContentSnippet(cleanText(feedEntry.getContentSnippet()));
        // The fetch date is the moment of parsing, not a value from the entry.
        result.setFetchDate(new Date());
        result.setTitle(feedEntry.getTitle());
        result.setUrl(feedEntry.getLink());
        List<FeedDTO.MediaGroup> mediaGroups = feedEntry.getMediaGroups();
        // Scans media groups in order and stops at the first content whose type contains img or
        // image, such as image/jpeg. If none matches, thumbNailUrl stays null.
        if (mediaGroups != null && mediaGroups.size() > 0) {
            boolean found = false;
            for (FeedDTO.MediaGroup mediaGroup : mediaGroups) {
                List<FeedDTO.MediaGroupContent> contents = mediaGroup.getContents();
                for (FeedDTO.MediaGroupContent mediaGroupContent : contents) {
                    if (!TextUtils.isEmpty(mediaGroupContent.getType())) {
                        if (mediaGroupContent.getType().contains("img") || mediaGroupContent
                                .getType().contains(
                                        "image")) {
                            result.setThumbNailUrl(mediaGroupContent.getUrl());
                            found = true;
                            break;
                        }
                    }
                }
                // The inner break only leaves the contents loop, so this flag ends the outer loop
                // too.
                if (found) {
                    break;
                }
            }
        }
        // On a ParseException the stack trace is printed and publishedDate stays null.
        // getPublishedDate later turns that null into the epoch date.
        try {
            result.setPublishedDate(GoogleFeedApi.GOOGLE_FEED_API_DATE_FORMAT
                    .parse(feedEntry.getPublishedDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Replaces a fixed set of numeric character references, matched without regard to case, with
     * literal characters. Null and empty text are returned unchanged.
     */
    private static String cleanText(String text) {
        // Each replacement is a regular expression. All but the last use (?i), so hex digits match
        // in either case; the last pattern matches one decimal reference exactly.
        if (!TextUtils.isEmpty(text)) {
            return text
                    .replaceAll("(?i)&#xC1;", "Á")
                    .replaceAll("(?i)&#xE1;", "á")
                    .replaceAll("(?i)&#xC9;", "É")
                    .replaceAll("(?i)&#xE9;", "é")
                    .replaceAll("(?i)&#xCD;", "Í")
                    .replaceAll("(?i)&#xED;", "í")
                    .replaceAll("(?i)&#xD1;", "Ñ")
                    .replaceAll("(?i)&#xF1;", "ñ")
                    .replaceAll("(?i)&#xD3;", "Ó")
                    .replaceAll("(?i)&#xF3;", "ó")
                    .replaceAll("(?i)&#xDA;", "Ú")
                    .replaceAll("(?i)&#xFA;", "ú")
                    .replaceAll("(?i)&#xDC;", "Ü")
                    .replaceAll("(?i)&#xFC;", "ü")
                    .replaceAll("(?i)&#xBF;", "¿")
                    .replaceAll("(?i)&#xA1;", "¡")
                    .replaceAll("(?i)&#x201c;", "“")
                    .replaceAll("(?i)&#x201d;", "”")
                    .replaceAll("&#34;", "\"");
        } else {
            return text;
        }
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getParentFeedName() {
        return parentFeedName;
    }

    public void setParentFeedName(String parentFeedName) {
        this.parentFeedName = parentFeedName;
    }

    public Long getParentFeedId() {
        return parentFeedId;
    }

    public void setParentFeedId(Long parentFeedId) {
        this.parentFeedId = parentFeedId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentSnippet() {
        return contentSnippet;
    }

    public void setContentSnippet(String contentSnippet) {
        this.contentSnippet = contentSnippet;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbNailUrl() {
        return thumbNailUrl;
    }

    public void setThumbNailUrl(String thumbNailUrl) {
        this.thumbNailUrl = thumbNailUrl;
    }

    /**
     * When no fetch date was set, this sets the current time and keeps it.
     */
    public Date getFetchDate() {
        if (fetchDate == null) {
            fetchDate = new Date();
        }
        return fetchDate;
    }

    public void setFetchDate(Date fetchDate) {
        this.fetchDate = fetchDate;
    }

    public Date getPublishedDate() {
        // A missing published date becomes Date(0), the epoch, and is kept.
        if (publishedDate == null) {
            publishedDate = new Date(0);
        }
        return publishedDate;
    }

    public void setPublishedDate(Date publishedDate) {
        this.publishedDate = publishedDate;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    /**
     * Keys are column names. PARENT_FEED gets the feed id and CATEGORY_NAME gets the parent feed
     * name.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(FeedReaderContent.FeedItem.Columns.PARENT_FEED.getName(), parentFeedId);
        cv.put(FeedReaderContent.FeedItem.Columns.CATEGORY_ID.getName(), categoryId);
        cv.put(FeedReaderContent.FeedItem.Columns.CATEGORY_NAME.getName(), parentFeedName);
        cv.put(FeedReaderContent.FeedItem.Columns.CONTENT.getName(), content);
        cv.put(FeedReaderContent.FeedItem.Columns.CONTENT_SNIPPET.getName(), contentSnippet);
        cv.put(FeedReaderContent.FeedItem.Columns.NAME.getName(), title);
        cv.put(FeedReaderContent.FeedItem.Columns.URL.getName(), url);
        // A null or empty thumbnail is left out of the values, so an update does not overwrite a
        // stored thumbnail with nothing.
        if (!TextUtils.isEmpty(thumbNailUrl)) {
            cv.put(FeedReaderContent.FeedItem.Columns.THUMBNAIL_URL.getName(), thumbNailUrl);
        }
        // Both dates go in as epoch milliseconds through the defaulting getters, so neither is
        // null here.
        cv.put(FeedReaderContent.FeedItem.Columns.FETCH_DATE.getName(), getFetchDate().getTime());
        cv.put(FeedReaderContent.FeedItem.Columns.PUBLISHED_DATE.getName(),
                getPublishedDate().getTime());
        cv.put(FeedReaderContent.FeedItem.Columns.UNREAD.getName(), isUnread());
        return cv;
    }
}
