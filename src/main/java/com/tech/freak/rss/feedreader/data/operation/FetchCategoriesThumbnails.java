/*
 * Derives and stores thumbnail URLs for feed items, then gives each category the first thumbnail
 * found among its items. execute walks every category row and calls fetchCategoryThumbnail for
 * each one. That method scans the category's items newest-first and stops at the first usable URL.
 * An item's stored thumbnail is used as is; otherwise getThumbnailUrl derives one from the item's
 * link through ThumbnailUtils and writes it back to that item. The found URL and the current time
 * are then written to the category row.
 */
package com.tech.freak.rss.feedreader.data.operation;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.tech.freak.rss.feedreader.data.operation.utils.ThumbnailUtils;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderContent;

import java.util.Date;

public class FetchCategoriesThumbnails implements RequestService.Operation {

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        ContentResolver contentResolver = context.getContentResolver();

        // No selection or sort is given, so every category row is visited.
        Cursor localCategories = contentResolver.query(FeedReaderContent.FeedCategory.CONTENT_URI,
                FeedReaderContent.FeedCategory.PROJECTION, null, null, null);

        try {
            if (localCategories != null) {
                try {
                    if (localCategories.moveToFirst()) {
                        do {
                            Long feedCategoryId = localCategories.getLong(FeedReaderContent.FeedCategory.Columns.ID.getIndex());
                            String name = localCategories.getString(FeedReaderContent.FeedCategory.Columns.NAME.getIndex());
                            String categoryThumbnailUrl = localCategories.getString(FeedReaderContent.FeedCategory.Columns.THUMBNAIL_URL.getIndex());
                            Long lastThumbnailUpdate = localCategories.getLong(FeedReaderContent.FeedCategory.Columns.LAST_THUMBNAIL_UPDATE.getIndex());
                            // Each category is handled to completion, including its item updates
                            // and category update, before the cursor moves to the next one.
                            fetchCategoryThumbnail(contentResolver, feedCategoryId, name, categoryThumbnailUrl, lastThumbnailUpdate);
                        } while (localCategories.moveToNext());
                    }
                } catch (IllegalArgumentException e) {
                    // The catch wraps the whole loop, so an IllegalArgumentException stops the
                    // remaining categories from being processed; the finally block still closes
                    // the cursor.
                    e.printStackTrace();
                }
            }
        } finally {
            if (localCategories != null) {
                localCategories.close();
            }
        }

        return null;
    }

    private void fetchCategoryThumbnail(ContentResolver contentResolver, Long feedCategoryId, String name,
                                      String categoryThumbnailUrl, Long lastThumbnailUpdate) {
        String selection = FeedReaderContent.FeedItem.Columns.CATEGORY_ID.getName() + "=?";

        String[] selectionArgs = new String[] {Long.toString(feedCategoryId)};

        // Newest published items come first, so the most recent item that yields a thumbnail
        // supplies the category's thumbnail.
        String sortOrder = FeedReaderContent.FeedItem.Columns.PUBLISHED_DATE.getName() + " DESC";

        Cursor localFeedItems = null;

        try {
            String thumbNailUrl = null;
            localFeedItems = contentResolver.query(FeedReaderContent.FeedItem.CONTENT_URI,
                    FeedReaderContent.FeedItem.PROJECTION, selection, selectionArgs, sortOrder);
            if (localFeedItems != null && localFeedItems.moveToFirst()) {
                do {
                    Long feedItemId = localFeedItems.getLong(FeedReaderContent.FeedItem.Columns.ID.getIndex());
                    String url = localFeedItems.getString(FeedReaderContent.FeedItem.Columns.URL.getIndex());
                    thumbNailUrl = localFeedItems.getString(FeedReaderContent.FeedItem.Columns.THUMBNAIL_URL.getIndex());
                    // A thumbnail already stored on the item ends the scan without calling
                    // ThumbnailUtils, so items that already have one cost no extra work.
                    if (! TextUtils.isEmpty(thumbNailUrl)) {
                        Log.d("FeedReader", "found thumbnail on feed item breaking cycle for category " + feedCategoryId);
                        break;
                    } else {
                        // With items A (newest, no stored thumbnail) and B (stored thumbnail), A
                        // is tried through getThumbnailUrl first; if nothing comes back, the loop
                        // goes on and B's stored URL is used. Items older than the first hit are
                        // never examined.
                        thumbNailUrl = getThumbnailUrl(contentResolver, feedItemId, url);
                        if (! TextUtils.isEmpty(thumbNailUrl)) {
                            Log.d("FeedReader", "create thumbnail on feed item breaking cycle for category " + feedCategoryId);
                            break;
                        }
                    }
                } while (localFeedItems.moveToNext());
            }

            // If no item yields a URL, the category row is left untouched and keeps its previous
            // thumbnail and timestamp.
            if (! TextUtils.isEmpty(thumbNailUrl)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(FeedReaderContent.FeedCategory.Columns.THUMBNAIL_URL.getName(), thumbNailUrl);
                // FetchFeedsOperation.needCategoryThumbnail reads this timestamp in milliseconds
                // to skip a fresh category for 24 hours.
                contentValues.put(FeedReaderContent.FeedCategory.Columns.LAST_THUMBNAIL_UPDATE.getName(), new Date().getTime());

                Uri updated = ContentUris.withAppendedId(FeedReaderContent.FeedCategory.CONTENT_URI, feedCategoryId);
                contentResolver.update(updated, contentValues, null, null);
            }
        } finally {
            if (localFeedItems != null) {
                localFeedItems.close();
            }
        }
    }


    /**
     * Returns whatever ThumbnailUtils derives from the link. It writes the result to the feed item
     * only when the result is non-empty, so a failed derivation leaves the item as it was and is
     * tried again on a later run.
     */
    private String getThumbnailUrl(ContentResolver contentResolver, Long feedItemId, String link) {
        String thumbNailUrl = ThumbnailUtils.getThumbnailFromLink(link);

        if (! TextUtils.isEmpty(thumbNailUrl)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(FeedReaderContent.FeedItem.Columns.THUMBNAIL_URL.getName(), thumbNailUrl);

            Uri feedItemUri = ContentUris.withAppendedId(FeedReaderContent.FeedItem.CONTENT_URI, feedItemId);
            contentResolver.update(feedItemUri, contentValues, null, null);
        }

        return thumbNailUrl;
    }
}
