/*
 * Gson fills these nested types from JSON: the feed holds entries, an entry holds media groups,
 * and a group holds contents, each with a URL and a type. Nothing here sets a field, so each
 * getter returns what was parsed, or null when the reply lacks that key.
 */
package com.tech.freak.rss.feedreader.data.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The feed object of a Google Feed API reply.
 */
public class FeedDTO {

    @Expose
    private List<Entry> entries;

    public List<Entry> getEntries() {
        return entries;
    }

    public static class Entry {
        @Expose
        private String title;
        @Expose
        private String link;
        @Expose
        private String content;
        @Expose
        private String contentSnippet;
        /**
         * Kept as the reply's text; nothing here turns it into a date.
         */
        @Expose
        private String publishedDate;
        /**
         * Null when the entry has no mediaGroups key, so callers must check before iterating.
         */
        @Expose
        private List<MediaGroup> mediaGroups;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public String getContent() {
            return content;
        }

        public String getContentSnippet() {
            return contentSnippet;
        }

        public String getPublishedDate() {
            return publishedDate;
        }

        public List<MediaGroup> getMediaGroups() {
            return mediaGroups;
        }
    }

    public static class MediaGroup {
        @Expose
        private List<MediaGroupContent> contents;

        public List<MediaGroupContent> getContents() {
            return contents;
        }
    }

    public static class MediaGroupContent {
        @Expose
        private String url;
        @Expose
        private String type;

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }
    }
}
