/*
 * Tests of FetchFeedsOperation against the stub server. setUp creates a fresh category and one
 * feed pointing at the stub bogota feed, which yields six items. Each test runs the operation
 * directly through fetch and reads back that feed's items by URL with items(). The tests cover the
 * refresh interval and the force flag, updating items by URL on a refetch, trimming a feed to 50
 * items, and how one failing feed affects the others.
 */
package com.tech.freak.rss.feedreader.data.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.squareup.okhttp.Interceptor;
import com.tech.freak.ciudades.TestSupport;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderContent;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderContent.FeedItem;
import com.tech.freak.rss.feedreader.data.requestmanager.FeedRequestFactory;
import com.tech.freak.rss.feedreader.main.FeedReaderApp;
import com.tech.freak.rss.feedreader.main.OkHttpUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class FetchFeedsOperationTest {

    private static final String RSS = "http://localhost:8765/rss/bogota.xml";
    /**
     * This feed's item URLs are this prefix plus 1.html through 6.html.
     */
    private static final String ITEM_URL = "http://localhost:8765/articles/bogota/";

    @Rule
    public final TestSupport.StubServerRule server = new TestSupport.StubServerRule();

    private Context context;
    private ContentResolver resolver;
    /**
     * Ids of the rows inserted in setUp, and items() filters on feedId.
     */
    private long feedId;
    private long categoryId;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();

        ContentValues category = new ContentValues();
        category.put(FeedReaderContent.FeedCategory.Columns.NAME.getName(), "Noticias");
        categoryId = ContentUris.parseId(resolver.insert(FeedReaderContent.FeedCategory.CONTENT_URI, category));
        ContentValues feed = new ContentValues();
        feed.put(FeedReaderContent.Feed.Columns.NAME.getName(), "Noticias de Bogotá");
        feed.put(FeedReaderContent.Feed.Columns.CATEGORY_ID.getName(), categoryId);
        feed.put(FeedReaderContent.Feed.Columns.URL.getName(), RSS);
        feedId = ContentUris.parseId(resolver.insert(FeedReaderContent.Feed.CONTENT_URI, feed));
    }

    @Test
    public void fetchesOnlyWhenForcedOrTheIntervalHasPassed() throws Exception {
        long now = System.currentTimeMillis();
        // A fetch 30 seconds ago is too recent for an unforced fetch, while 3 minutes ago is old
        // enough, so the interval lies between the two. A forced fetch ignores it.
        FeedReaderApp.APP.putLong("last_update_millis", now - 30_000);
        fetch(false);
        assertEquals(0, items().size());

        fetch(true);
        assertEquals(6, items().size());

        // The items are deleted so the next unforced fetch can be seen adding them again.
        resolver.delete(FeedItem.CONTENT_URI, null, null);
        FeedReaderApp.APP.putLong("last_update_millis", now - 3 * 60_000);
        fetch(false);
        assertEquals(6, items().size());
    }

    @Test
    public void refetchUpdatesItemsByUrlKeepingTheirIds() throws Exception {
        fetch(true);
        Map<String, Long> ids = items();
        assertEquals(6, ids.size());
        // One item's title is edited, so the refetch must overwrite the row it matches by URL.
        long id = ids.get(ITEM_URL + "2.html");
        String title = title(id);

        ContentValues changed = new ContentValues();
        changed.put(FeedItem.Columns.NAME.getName(), "changed");
        resolver.update(ContentUris.withAppendedId(FeedItem.CONTENT_URI, id), changed, null, null);
        assertEquals("changed", title(id));
        fetch(true);

        // The URL-to-id map is unchanged, so rows were updated in place rather than deleted and
        // reinserted, and the title is back to the feed's value.
        assertEquals(ids, items());
        assertEquals(title, title(id));
    }

    @Test
    public void trimsTheFeedTo50DroppingTheOldestBeforeAddingNewItems() throws Exception {
        List<Long> old = new ArrayList<>();
        // Inserts 55 old rows with only the parent feed and URL set.
        for (int i = 0; i < 55; i++) {
            ContentValues values = new ContentValues();
            values.put(FeedItem.Columns.PARENT_FEED.getName(), feedId);
            values.put(FeedItem.Columns.URL.getName(), "http://old/" + i);
            old.add(ContentUris.parseId(resolver.insert(FeedItem.CONTENT_URI, values)));
        }
        fetch(true);

        Map<String, Long> items = items();
        // 56 is the 50 kept old rows plus 6 new items. The 5 oldest are dropped before the new
        // items are added, so the total can exceed 50.
        assertEquals(56, items.size());
        List<Long> kept = new ArrayList<>();
        for (Map.Entry<String, Long> item : items.entrySet()) {
            if (item.getKey().startsWith("http://old/")) {
                kept.add(item.getValue());
            }
        }
        // Sorting by id restores insertion order, so the kept ids must equal the old ids after the
        // first five.
        kept.sort(null);
        assertEquals(old.subList(5, 55), kept);
        for (int i = 1; i <= 6; i++) {
            assertTrue(items.containsKey(ITEM_URL + i + ".html"));
        }
    }

    @Test
    public void aNetworkErrorOnOneFeedLeavesTheNextFeedsAndTheRefreshIsNotRecorded() throws Exception {
        ContentValues feed = new ContentValues();
        feed.put(FeedReaderContent.Feed.Columns.NAME.getName(), "Deportes");
        feed.put(FeedReaderContent.Feed.Columns.CATEGORY_ID.getName(), categoryId);
        feed.put(FeedReaderContent.Feed.Columns.URL.getName(), "http://localhost:8765/rss/deportes.xml");
        resolver.insert(FeedReaderContent.Feed.CONTENT_URI, feed);
        // Fails only the bogota request and lets the second feed through the shared client.
        Interceptor bogotaDown = chain -> {
            if (chain.request().urlString().contains("bogota.xml")) {
                throw new IOException("network down");
            }
            return chain.proceed(chain.request());
        };
        // The interceptor is added to the singleton client, so it must be removed in finally or
        // later tests would inherit it.
        OkHttpUtils.getInstance().interceptors().add(bogotaDown);
        try {
            fetch(true);
            // The operation must throw ConnectionException even though the other feed was still
            // fetched.
            fail("the failed feed is not reported");
        } catch (ConnectionException expected) {
        } finally {
            OkHttpUtils.getInstance().interceptors().remove(bogotaDown);
        }

        // The failed feed gains no items, while the whole table holds 5, which can only come from
        // the deportes feed.
        assertEquals(0, items().size());
        try (Cursor cursor = resolver.query(FeedItem.CONTENT_URI, null, null, null, null)) {
            assertEquals(5, cursor.getCount());
        }
        // No update time is stored after the failure.
        assertEquals(-1L, (long) FeedReaderApp.APP.getLong("last_update_millis", -1L));
    }

    private void fetch(boolean force) throws Exception {
        new FetchFeedsOperation().execute(context, FeedRequestFactory.getFetchFeedsRequest(force));
    }

    /** The feed's items: _id by URL, each URL once. */
    private Map<String, Long> items() {
        Map<String, Long> result = new TreeMap<>();
        try (Cursor cursor = resolver.query(FeedItem.CONTENT_URI, FeedItem.PROJECTION, "parent_feed=?",
                new String[] {Long.toString(feedId)}, null)) {
            while (cursor.moveToNext()) {
                String url = cursor.getString(FeedItem.Columns.URL.getIndex());
                // put returns the previous id for a URL already in the map, so a URL stored twice
                // fails the test.
                assertNull("twice: " + url, result.put(url, cursor.getLong(FeedItem.Columns.ID.getIndex())));
            }
        }
        return result;
    }

    private String title(long id) {
        try (Cursor cursor = resolver.query(ContentUris.withAppendedId(FeedItem.CONTENT_URI, id),
                FeedItem.PROJECTION, null, null, null)) {
            // The id comes from items(), so the row exists when this is called.
            cursor.moveToFirst();
            return cursor.getString(FeedItem.Columns.NAME.getIndex());
        }
    }
}
