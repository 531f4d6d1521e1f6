/*
 * Downloads every stored feed through GoogleFeedApi and merges the entries into the feed item
 * table. Existing rows are matched by URL and updated, new ones are inserted, and each feed is
 * trimmed to MAX_FEED_ITEMS_PER_FEED rows. execute only runs when forced or when the last full
 * success is older than the refresh interval. It can also set a category's thumbnail from the
 * first entry that carries one, and afterwards it queues a follow-up thumbnail request. The
 * last-update time kept in FeedReaderApp.APP is shared between execute and updateNeeded.
 */
package com.tech.freak.rss.feedreader.data.operation;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.tech.freak.rss.feedreader.data.model.FeedDTO;
import com.tech.freak.rss.feedreader.data.model.FeedItem;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderContent;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderProvider;
import com.tech.freak.rss.feedreader.data.requestmanager.FeedRequestFactory;
import com.tech.freak.rss.feedreader.data.requestmanager.FeedRequestManager;
import com.tech.freak.rss.feedreader.main.FeedReaderApp;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;

public class FetchFeedsOperation implements RequestService.Operation {

    /**
     * The request extra read as a boolean; when true, execute skips the updateNeeded time check.
     */
    public static final String FORCE_UPDATE = FetchFeedsOperation.class.getPackage().getName() + ".extra.force_update";

    /**
     * 2 × 60 × 1000 = 120,000 ms, which is two minutes.
     */
    private static final long DEFAULT_REFRESH_INTERVAL_MILLIS = 2 * 60 * 1000;

    private static final int MAX_FEED_ITEMS_PER_FEED = 50;

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException,
            DataException, CustomRequestException {

        boolean forceUpdate = request.getBoolean(FORCE_UPDATE);

        // With the || operator, updateNeeded is not evaluated (and logs nothing) when a forced
        // update is requested.
        if (forceUpdate || updateNeeded(context)) {
            ContentResolver cr = context.getContentResolver();

            Cursor localFeed = cr.query(FeedReaderContent.Feed.CONTENT_URI, FeedReaderContent.Feed.PROJECTION, null, null, null);
            boolean allFetched = true;
            try {
                if (localFeed != null) {
                    if (localFeed.moveToFirst()) {
                        do {
                            Long feedId = localFeed.getLong(FeedReaderContent.Feed.Columns.ID.getIndex());
                            String feedName = localFeed.getString(FeedReaderContent.Feed.Columns.NAME.getIndex());
                            String feedUrl = localFeed.getString(FeedReaderContent.Feed.Columns.URL.getIndex());
                            Long feedCategoryId = localFeed.getLong(FeedReaderContent.Feed.Columns.CATEGORY_ID.getIndex());
                            // This is evaluated before the feed is fetched. Because fetchFeed may
                            // stamp the category's thumbnail time, a later feed in the same
                            // category then gets false and does not look for a thumbnail again.
                            boolean needCategoryThumbnail = needCategoryThumbnail(context, feedCategoryId);
                            try {
                                fetchFeed(cr,  feedId, feedCategoryId, feedName, feedUrl, needCategoryThumbnail);
                            } catch (RetrofitError | IllegalArgumentException | IOException e) {
                                // A failure on one feed, a network error among them, is noted and
                                // the feeds after it are still fetched in this run.
                                e.printStackTrace();
                                allFetched = false;
                            }
                        } while (localFeed.moveToNext());
                    }
                }
            } finally {
                if (localFeed != null) {
                    localFeed.close();
                }
            }

            // The timestamp is written only when every feed was fetched, so after a failure the
            // next unforced refresh tries again.
            if (allFetched) {
                FeedReaderApp.APP.putLong("last_update_millis", new Date().getTime());
            }
            // The follow-up request is queued whether or not every feed succeeded, and before the
            // exception below is thrown, so thumbnails are still processed after partial failures.
            // Passing null as the listener means its result is not observed here.
            Request fetchCategoriesThumbnailsRequest = FeedRequestFactory.getFetchCategoriesThumbnailsRequest();
            FeedRequestManager.from(context).execute(fetchCategoriesThumbnailsRequest, null);
            if (!allFetched) {
                // The exception is thrown only after every feed has been tried and the follow-up
                // is queued, so it reports failure without cutting the run short.
                throw new ConnectionException();
            }
        }

        return null;
    }

    private boolean updateNeeded(Context context) {

        // -1 means no successful refresh has been recorded yet, which always leads to a refresh.
        long lastUpdate = FeedReaderApp.APP.getLong("last_update_millis", -1L);
        long now = new Date().getTime();
        boolean result;

        // With lastUpdate 1,000,000, a refresh is skipped while now ≤ 1,120,000; at now 1,120,001
        // it is needed again.
        if (lastUpdate != -1
                && now <= (lastUpdate + DEFAULT_REFRESH_INTERVAL_MILLIS)) {
            Log.d(FeedReaderApp.LOG_TAG, "Feed Refresh not needed");
            result = false;
        } else {
            Log.d(FeedReaderApp.LOG_TAG, "Feed Refresh needed");
            result = true;
        }

        return result;
    }

    /**
     * Returns true unless the category already has a thumbnail and its last thumbnail update is
     * less than 24 hours old; a missing row or a zero timestamp also gives true.
     */
    private boolean needCategoryThumbnail(Context context, Long categoryId) {
        boolean result = true;
        Cursor category = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();

            Uri uri = ContentUris.withAppendedId(FeedReaderContent.FeedCategory.CONTENT_URI, categoryId);
            category = contentResolver.query(uri, FeedReaderContent.FeedCategory.PROJECTION, null, null, null);
            if (category != null && category.moveToFirst()) {
                String feedCategoryThumbnailUrl = category.getString(FeedReaderContent.FeedCategory.Columns.THUMBNAIL_URL.getIndex());
                Long lastUpdateMillis = category.getLong(FeedReaderContent.FeedCategory.Columns.LAST_THUMBNAIL_UPDATE.getIndex());

                if (lastUpdateMillis > 0) {
                    Calendar nextUpdateDate = Calendar.getInstance();
                    nextUpdateDate.setTime(new Date(lastUpdateMillis));
                    // add() carries into the day, so nextUpdateDate is 24 hours after the stored
                    // time.
                    nextUpdateDate.add(Calendar.HOUR_OF_DAY, 24);

                    Date now = new Date();

                    if (! TextUtils.isEmpty(feedCategoryThumbnailUrl) && nextUpdateDate.getTimeInMillis() > now.getTime()) {
                        result = false;
                    }
                }

            }
        } finally {
            if (category != null) {
                category.close();
            }
        }

        return result;
    }

    private void fetchFeed(ContentResolver cr, Long feedId, Long categoryId, String feedName, String feedUrl, boolean extractThumbnail) throws IllegalArgumentException, MalformedURLException, IOException {
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();

        // A RetrofitError thrown while loading propagates to execute's catch, marking the run as
        // not fully fetched. A null response leaves the batch empty, so nothing is written.
        GoogleFeedApi.GoogleFeedApiResponse googleFeedApiResponse = GoogleFeedApi.loadFeed(feedUrl);

        if (googleFeedApiResponse != null) {

            List<FeedItem> feedItems = parseFeedItemsGoogleApi(googleFeedApiResponse, categoryId, feedId, feedName);

            if (feedItems != null && feedItems.size() > 0) {
                //Delete older items
                deleteOldEntries(cr, feedId);

                boolean categoryThumbnailFound = false;

                for (int i = 0; i < feedItems.size(); i++) {
                    FeedItem feedItem = feedItems.get(i);

                    // Only the first entry with a thumbnail updates the category. That write goes
                    // straight to the resolver, not into the batch, so it stays even if the batch
                    // fails.
                    if (extractThumbnail && ! categoryThumbnailFound) {
                        if (! TextUtils.isEmpty(feedItem.getThumbNailUrl())) {
                            categoryThumbnailFound = true;
                            updateCategoryThumbnail(cr, categoryId, feedItem.getThumbNailUrl());
                        }
                    }

                    // Matching by URL makes repeated fetches of the same entries update their rows
                    // instead of adding duplicates.
                    Long feedItemId = getFeedItemId(cr, feedItem);

                    if (feedItemId == null) {
                        ContentProviderOperation newFeedItem = ContentProviderOperation.newInsert(FeedReaderContent.FeedItem.CONTENT_URI).withValues(feedItem.toContentValues()).build();
                        batch.add(newFeedItem);
                    } else {
                        ContentProviderOperation updateFeedItem = ContentProviderOperation.newUpdate(ContentUris.withAppendedId(FeedReaderContent.FeedItem.CONTENT_URI, feedItemId)).withValues(feedItem.toContentValues()).build();
                        batch.add(updateFeedItem);
                    }
                }
            }
        }

        try {
            if (batch.size() > 0) {
                // Every insert and update for the feed goes through one applyBatch call. Its
                // failures are only logged, so execute still counts the feed as fetched.
                cr.applyBatch(FeedReaderProvider.AUTHORITY, batch);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the id of the first row whose URL equals the item's URL, or null when there is none.
     */
    private Long getFeedItemId(ContentResolver contentResolver, FeedItem feedItem) {
        Cursor cursor = null;
        Long result = null;

        String selection = FeedReaderContent.FeedItem.Columns.URL.getName() + "=?";
        String[] selectionArgs = new String[] {feedItem.getUrl()};
        try {
            cursor = contentResolver.query(FeedReaderContent.FeedItem.CONTENT_URI, FeedReaderContent.FeedItem.PROJECTION, selection, selectionArgs, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                Log.d(FeedReaderApp.LOG_TAG, "feed is already on db");
                result = cursor.getLong(FeedReaderContent.FeedItem.Columns.ID.getIndex());
            } else {
                Log.d(FeedReaderApp.LOG_TAG, "feed is new parse it");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns an empty list, never null, when the response data, feed or entries are missing.
     * Otherwise it returns one FeedItem per entry, in the order the entries came.
     */
    private List<FeedItem> parseFeedItemsGoogleApi(GoogleFeedApi.GoogleFeedApiResponse googleFeedApiResponse, Long categoryId, Long feedId, String feedTitle) {
        List<FeedItem> result = new ArrayList<>();

        if (googleFeedApiResponse.getResponseData() != null &&
                googleFeedApiResponse.getResponseData().getFeed() != null &&
                googleFeedApiResponse.getResponseData().getFeed().getEntries() != null) {
            List<FeedDTO.Entry> entries = googleFeedApiResponse.getResponseData().getFeed().getEntries();
            for (FeedDTO.Entry entry : entries) {
                FeedItem feedItem = FeedItem.parseFromEntry(entry, categoryId, feedId, feedTitle);
                result.add(feedItem);
            }
        }

        return result;
    }

    private void deleteOldEntries(ContentResolver contentResolver, Long feedId) {
        Cursor cursor = null;

        String feedSelection = FeedReaderContent.FeedItem.Columns.PARENT_FEED.getName() + "=?";
        String[] feedSelectionArgs = new String[] {Long.toString(feedId)};

        // The sort is by ascending id, so the loop deletes from the lowest, oldest ids first. With
        // 60 rows and a limit of 50, the 10 lowest ids are removed.
        String sortOrder = FeedReaderContent.FeedItem.Columns.ID.getName() + " ASC";
        try {
            cursor = contentResolver.query(FeedReaderContent.FeedItem.CONTENT_URI, FeedReaderContent.FeedItem.PROJECTION, feedSelection, feedSelectionArgs, sortOrder);
            if (cursor != null) {
                int feedEntriesInFeed = cursor.getCount();
                // needed deletions is at least 1 inside this branch, so the do-while adding the
                // first row unconditionally never deletes more than needed.
                if (feedEntriesInFeed > MAX_FEED_ITEMS_PER_FEED) {
                    Log.d(FeedReaderApp.LOG_TAG, "deleting old entries");
                    int neededDeletions = feedEntriesInFeed - MAX_FEED_ITEMS_PER_FEED;
                    Log.d(FeedReaderApp.LOG_TAG, "deleting " + neededDeletions + " entries");
                    ArrayList<ContentProviderOperation> batch = new ArrayList<>();
                    int i = 0;
                    if (cursor.moveToFirst()) {
                        do {
                            Long feedItemId = cursor.getLong(FeedReaderContent.FeedItem.Columns.ID.getIndex());
                            ContentProviderOperation deleteFeedItem = ContentProviderOperation.newDelete(ContentUris.withAppendedId(FeedReaderContent.FeedItem.CONTENT_URI, feedItemId)).build();
                            batch.add(deleteFeedItem);
                            i++;
                        } while (cursor.moveToNext() && i < neededDeletions);

                    }
                    try {
                        if (batch.size() > 0) {
                            // The deletions use their own batch, applied before fetchFeed applies
                            // its insert and update batch.
                            contentResolver.applyBatch(FeedReaderProvider.AUTHORITY, batch);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (OperationApplicationException e) {
                        e.printStackTrace();
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Stores the URL together with the current time, which needCategoryThumbnail compares against
     * to hold off further updates for 24 hours.
     */
    private void updateCategoryThumbnail(ContentResolver contentResolver, Long feedCategoryId, String thumbNailUrl) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(FeedReaderContent.FeedCategory.Columns.THUMBNAIL_URL.getName(), thumbNailUrl);
        contentValues.put(FeedReaderContent.FeedCategory.Columns.LAST_THUMBNAIL_UPDATE.getName(), new Date().getTime());

        Uri updated = ContentUris.withAppendedId(FeedReaderContent.FeedCategory.CONTENT_URI, feedCategoryId);
        contentResolver.update(updated, contentValues, null, null);
    }

}
