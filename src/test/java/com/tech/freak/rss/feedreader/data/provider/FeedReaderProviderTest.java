package com.tech.freak.rss.feedreader.data.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.tech.freak.ciudades.TestSupport;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderContent.Feed;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderContent.FeedCategory;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderContent.FeedItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedReaderProviderTest {

    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
    }

    @Test
    public void refusesUnknownUrisAndInsertOnIdUri() {
        Uri unknown = Uri.parse("content://" + FeedReaderProvider.AUTHORITY + "/unknown");
        try {
            resolver.query(unknown, null, null, null, null);
            fail("query on an unknown URI");
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.insert(unknown, feed("a", 1));
            fail("insert on an unknown URI");
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.insert(ContentUris.withAppendedId(Feed.CONTENT_URI, 1), feed("a", 1));
            fail("insert on an id URI");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals("", names(null, null));
    }

    @Test
    public void idUrisActOnTheirRowAndTableUrisOnTheSelection() {
        long a = ContentUris.parseId(resolver.insert(Feed.CONTENT_URI, feed("a", 1)));
        long b = ContentUris.parseId(resolver.insert(Feed.CONTENT_URI, feed("b", 1)));
        resolver.insert(Feed.CONTENT_URI, feed("c", 2));
        Uri bUri = ContentUris.withAppendedId(Feed.CONTENT_URI, b);

        // id URI query: only that row, and a caller's selection is ANDed with the id
        try (Cursor cursor = resolver.query(bUri, Feed.PROJECTION, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("b", cursor.getString(Feed.Columns.NAME.getIndex()));
            assertEquals(1, cursor.getCount());
        }
        try (Cursor cursor = resolver.query(bUri, Feed.PROJECTION, "name=?", new String[] {"a"}, null)) {
            assertEquals(0, cursor.getCount());
        }

        ContentValues renamed = new ContentValues();
        renamed.put(Feed.Columns.NAME.getName(), "B");
        assertEquals(1, resolver.update(bUri, renamed, null, null));
        assertEquals("aBc", names(null, null));

        assertEquals(1, resolver.delete(ContentUris.withAppendedId(Feed.CONTENT_URI, a), null, null));
        assertEquals("Bc", names(null, null));

        // table URIs act on every row of the selection
        ContentValues moved = new ContentValues();
        moved.put(Feed.Columns.CATEGORY_ID.getName(), 2);
        assertEquals(1, resolver.update(Feed.CONTENT_URI, moved, "categoryId=?", new String[] {"1"}));
        assertEquals("Bc", names("categoryId=?", new String[] {"2"}));
        assertEquals(2, resolver.delete(Feed.CONTENT_URI, "categoryId=?", new String[] {"2"}));
        assertEquals("", names(null, null));
    }

    @Test
    public void getTypeGivesDirForTablesAndItemForIds() {
        assertEquals(FeedCategory.TYPE_DIR_TYPE, resolver.getType(FeedCategory.CONTENT_URI));
        assertEquals(FeedCategory.TYPE_ELEM_TYPE,
                resolver.getType(ContentUris.withAppendedId(FeedCategory.CONTENT_URI, 3)));
        assertEquals(Feed.TYPE_DIR_TYPE, resolver.getType(Feed.CONTENT_URI));
        assertEquals(Feed.TYPE_ELEM_TYPE, resolver.getType(ContentUris.withAppendedId(Feed.CONTENT_URI, 3)));
        assertEquals(FeedItem.TYPE_DIR_TYPE, resolver.getType(FeedItem.CONTENT_URI));
        assertEquals(FeedItem.TYPE_ELEM_TYPE, resolver.getType(ContentUris.withAppendedId(FeedItem.CONTENT_URI, 3)));
    }

    @Test
    public void upgradeFromVersion2KeepsRowsAndFillsTheNewColumns() {
        SQLiteOpenHelper old = new SQLiteOpenHelper(context, FeedReaderProvider.DATABASE_NAME, null, 2) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE feedCategory (_id integer, name text, thumbnail_url text,"
                        + " calendar_urls text, topScorers_urls text, standings_urls text, results_urls text,"
                        + " default_icon text, PRIMARY KEY (_id));");
                Feed.createTable(db);
                db.execSQL("CREATE TABLE feedItem (_id integer, name text, parent_feed integer,"
                        + " categoryId integer, categoryName integer, fetchDate integer, publishedDate integer,"
                        + " unread integer DEFAULT true, thumbnail_url text, url text, content text,"
                        + " PRIMARY KEY (_id));");
                db.execSQL("INSERT INTO feedCategory VALUES (7, 'Noticias', 'http://t/cat.jpg', '', '', '', '',"
                        + " 'icon');");
                db.execSQL("INSERT INTO feedItem VALUES (9, 'Titulo', 4, 7, 'Bogota', 100, 200, 1,"
                        + " 'http://t/item.jpg', 'http://t/item.html', 'contenido');");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        old.getWritableDatabase();
        old.close();

        try (Cursor cursor = resolver.query(FeedCategory.CONTENT_URI, FeedCategory.PROJECTION, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getCount());
            assertEquals(7, cursor.getLong(FeedCategory.Columns.ID.getIndex()));
            assertEquals("Noticias", cursor.getString(FeedCategory.Columns.NAME.getIndex()));
            assertEquals("icon", cursor.getString(FeedCategory.Columns.DEFAULT_ICON.getIndex()));
            assertEquals(-1, cursor.getLong(FeedCategory.Columns.LAST_THUMBNAIL_UPDATE.getIndex()));
        }
        try (Cursor cursor = resolver.query(FeedItem.CONTENT_URI, FeedItem.PROJECTION, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getCount());
            assertEquals(9, cursor.getLong(FeedItem.Columns.ID.getIndex()));
            assertEquals("Titulo", cursor.getString(FeedItem.Columns.NAME.getIndex()));
            assertEquals("http://t/item.html", cursor.getString(FeedItem.Columns.URL.getIndex()));
            assertEquals("contenido", cursor.getString(FeedItem.Columns.CONTENT.getIndex()));
            assertEquals("", cursor.getString(FeedItem.Columns.CONTENT_SNIPPET.getIndex()));
        }
    }

    @Test
    public void upgradeToALaterVersionKeepsTheItems() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        FeedItem.createTable(db);
        db.execSQL("INSERT INTO feedItem (_id, name) VALUES (9, 'Titulo');");
        FeedItem.upgradeTable(db, 3, 4);
        assertEquals("Titulo", itemText(db, FeedItem.Columns.NAME));
    }

    @Test
    public void bulkInsertStoresTheFeedNameAsText() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        FeedItem.createTable(db);
        ContentValues values = new ContentValues();
        for (FeedItem.Columns column : new FeedItem.Columns[] {FeedItem.Columns.ID, FeedItem.Columns.PARENT_FEED,
                FeedItem.Columns.CATEGORY_ID, FeedItem.Columns.FETCH_DATE, FeedItem.Columns.PUBLISHED_DATE,
                FeedItem.Columns.UNREAD}) {
            values.put(column.getName(), 1L);
        }
        values.put(FeedItem.Columns.CATEGORY_NAME.getName(), "Noticias de Bogotá");
        SQLiteStatement insert = db.compileStatement(FeedItem.getBulkInsertString());
        FeedItem.bindValuesInBulkInsert(insert, values);
        insert.executeInsert();
        assertEquals("Noticias de Bogotá", itemText(db, FeedItem.Columns.CATEGORY_NAME));
    }

    private static String itemText(SQLiteDatabase db, FeedItem.Columns column) {
        try (Cursor cursor = db.query(FeedItem.TABLE_NAME, FeedItem.PROJECTION, null, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(column.getIndex());
        }
    }

    private static ContentValues feed(String name, long categoryId) {
        ContentValues values = new ContentValues();
        values.put(Feed.Columns.NAME.getName(), name);
        values.put(Feed.Columns.CATEGORY_ID.getName(), categoryId);
        return values;
    }

    /** The names of the feed rows of the selection, in _id order, run together. */
    private String names(String selection, String[] args) {
        StringBuilder sb = new StringBuilder();
        try (Cursor cursor = resolver.query(Feed.CONTENT_URI, Feed.PROJECTION, selection, args, "_id")) {
            while (cursor.moveToNext()) {
                sb.append(cursor.getString(Feed.Columns.NAME.getIndex()));
            }
        }
        return sb.toString();
    }
}
