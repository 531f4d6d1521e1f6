/*
 * Fills in missing thumbnails for the feed items of a single category, with the category id taken
 * from the request. Items are visited newest-first, and each item without a stored thumbnail gets
 * one derived from its link through ThumbnailUtils and written back to its row. Unlike the
 * all-categories operation, it goes on through every item instead of stopping at the first hit,
 * and it never updates the category row.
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

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.tech.freak.rss.feedreader.data.operation.utils.ThumbnailUtils;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderContent;

public class FetchCategoryThumbnails implements RequestService.Operation {

    /**
     * The key resolves to this package's name plus ".extra.category_id", because
     * FetchFeedsOperation lives in the same package.
     */
    public static final String CATEGORY_ID = FetchFeedsOperation.class.getPackage().getName() + ".extra.category_id";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        Long categoryId = request.getLong(CATEGORY_ID);
        ContentResolver contentResolver = context.getContentResolver();

        Cursor localFeedItems = null;
        try {

            String selection = FeedReaderContent.FeedItem.Columns.CATEGORY_ID.getName() + "=?";

            // The id is bound as a query argument, not concatenated into the selection string.
            String[] selectionArgs = new String[] {Long.toString(categoryId)};

            String sortOrder = FeedReaderContent.FeedItem.Columns.PUBLISHED_DATE.getName() + " DESC";


            localFeedItems = contentResolver.query(FeedReaderContent.FeedItem.CONTENT_URI, FeedReaderContent.FeedItem.PROJECTION, selection, selectionArgs, sortOrder);
            if (localFeedItems != null && localFeedItems.moveToFirst()) {
                do {
                    String thumbNailUrl = localFeedItems.getString(FeedReaderContent.FeedItem.Columns.THUMBNAIL_URL.getIndex());

                    // Items that already have a thumbnail are left alone, so running this again
                    // only does work for items still missing one.
                    if (TextUtils.isEmpty(thumbNailUrl)) {
                        Long feedItemId = localFeedItems.getLong(FeedReaderContent.FeedItem.Columns.ID.getIndex());
                        String url = localFeedItems.getString(FeedReaderContent.FeedItem.Columns.URL.getIndex());
                        thumbNailUrl = ThumbnailUtils.getThumbnailFromLink(url);
                        // Only a non-empty result is written, so an item whose link gives no
                        // thumbnail keeps an empty value and is tried again next time.
                        if (! TextUtils.isEmpty(thumbNailUrl)) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(FeedReaderContent.FeedItem.Columns.THUMBNAIL_URL.getName(), thumbNailUrl);

                            Uri feedItemUri = ContentUris.withAppendedId(FeedReaderContent.FeedItem.CONTENT_URI, feedItemId);
                            contentResolver.update(feedItemUri, contentValues, null, null);
                        }

                    }

                } while (localFeedItems.moveToNext());
            }
        } finally {
            if (localFeedItems != null) {
                localFeedItems.close();
            }
        }

        return null;
    }

}
