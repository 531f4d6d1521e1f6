package com.tech.freak.rss.feedreader.data.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import com.tech.freak.rss.feedreader.R;

/**
 * Content provider over one SQLite database holding the feed category, feed and feed item tables;
 * every write runs through the transactional hooks of SQLiteContentProvider.
 */
public class FeedReaderProvider extends SQLiteContentProvider {

    public static final String DATABASE_NAME = "FeedReaderProvider.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which passes
     * the old and new numbers to each table's upgradeTable.
     */
    public static final int DATABASE_VERSION = 3;

    // get actual authority from a string.xml resource and not the package name
    public static String AUTHORITY;

    /**
     * A flag for turning the logs of this application on and off. Should be
     * turned off when publishing live versions.
     */
    public static final boolean ACTIVATE_ALL_LOGS = false;

    /**
     * The LOG_TAG that is used for logs in this class
     */
    private final static String LOG_TAG = FeedReaderProvider.class.getSimpleName();

    /**
     * A private enumeration to manage the different element types that are
     * supported by the ContentProvider.
     */
    private enum UriType {
        /**
         * Each constant's ordinal is the code registered with the UriMatcher, so matchUri indexes
         * values() by that code; reordering constants changes which code maps to which table.
         */
        FEED_CATEGORY("feedCategory", "feedCategory",
                "vnd.android.cursor.dir/feedreader-feedcategory"),
        /**
         * The "#" wildcard matches only a numeric segment, so "feedCategory/12" matches but
         * "feedCategory/abc" does not.
         */
        FEED_CATEGORY_ID("feedCategory/#", "feedCategory",
                "vnd.android.cursor.item/feedreader-feedcategory"),
        FEED("feed", "feed", "vnd.android.cursor.dir/feedreader-feed"),
        FEED_ID("feed/#", "feed", "vnd.android.cursor.item/feedreader-feed"),
        FEED_ITEM("feedItem", "feedItem", "vnd.android.cursor.dir/feedreader-feeditem"),
        FEED_ITEM_ID("feedItem/#", "feedItem", "vnd.android.cursor.item/feedreader-feeditem");

        /**
         * The table name that is associated with the uriType
         */
        private String mTableName;

        /**
         * The type associated with the uriType
         */
        private String mType;

        /**
         * The path that the URI matcher needs to be associated with the
         * uriType.
         */
        private String mMatchPath;

        /**
         * The constructor of the UriType
         *
         * @param matchPath the path that the URI matcher needs to be associated with
         *                  the uriType
         * @param tableName the table name that is associated with the uriType
         * @param type      the type associated with the uriType
         */
        UriType(String matchPath, String tableName, String type) {
            this.mTableName = tableName;
            this.mType = type;
            this.mMatchPath = matchPath;
        }

        /**
         * @return the table name that is associated with the uriType
         */
        String getTableName() {
            return mTableName;
        }

        /**
         * @return the type associated with the uriType
         */
        String getType() {
            return mType;
        }

        /**
         * @return the path that the URI matcher needs to be associated with the
         * uriType.
         */
        String getMatchPath() {
            return mMatchPath;
        }
    }

    /**
     * The SQLite database helper associated with the content provider
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * The local static instance of the databaseHelper once the first one
         * has been created.
         */
        private static DatabaseHelper sInstance;

        /**
         * Get an instance of the DatabaseHelper
         *
         * @param context the context that is calling the databaseHelper
         * @param databaseName the name of the database
         * @return the Instance of the DatabaseHelper
         */
        public static synchronized DatabaseHelper getInstance(Context context, String databaseName) {
            // Lazily creates one helper for the process; synchronized, since a loader's query and
            // the first-time seeding may ask for it at the same time.
            if (sInstance == null) {
                // The application context is kept so the static instance holds no Activity.
                sInstance = new DatabaseHelper(context.getApplicationContext(), databaseName);
            }
            return (sInstance);
        }

        /**
         * Private constructor to manage version and name of the DB from
         * parameters
         * @param context
         * @param name the name of the database
         */
        private DatabaseHelper(Context context, String name) {
            super(context, name, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d(LOG_TAG, "Creating FeedReaderProvider database");
            // Categories are created before feeds and feeds before items; the same order is kept
            // in onUpgrade.
            FeedReaderContent.FeedCategory.createTable(db);
            FeedReaderContent.Feed.createTable(db);
            FeedReaderContent.FeedItem.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            FeedReaderContent.FeedCategory.upgradeTable(db, oldVersion, newVersion);
            FeedReaderContent.Feed.upgradeTable(db, oldVersion, newVersion);
            FeedReaderContent.FeedItem.upgradeTable(db, oldVersion, newVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
        }

        /**
         * Added to manage the problem of the getWritableDatabase which
         * sometimes doesn't work.
         */
        @Override
        public SQLiteDatabase getWritableDatabase() {
            SQLiteDatabase db;
            try {
                db = super.getWritableDatabase();
            } catch (Exception e) {
                db = super.getWritableDatabase();
                Log.d(LOG_TAG, "Exception while opening database", e);
            }
            return db;
        }

        /**
         * Added to manage the problem of the getReadableDatabase which
         * sometimes doesn't work.
         */
        @Override
        public SQLiteDatabase getReadableDatabase() {
            SQLiteDatabase db;
            try {
                db = super.getReadableDatabase();
            } catch (Exception e) {
                db = super.getReadableDatabase();
                Log.d(LOG_TAG, "Exception while opening database", e);
            }
            return db;
        }
    }

    /**
     * A local reference to the UriMatcher
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        super.onCreate();

        // AUTHORITY is set only here, so it stays null until the provider has been created.
        AUTHORITY = getContext().getString(R.string.feed_content_provider_authority);
        // Set up URI matching
        for (UriType path : UriType.values()) {
            // The matcher is static, so each onCreate adds the same paths again for the same
            // codes.
            sUriMatcher.addURI(AUTHORITY, path.getMatchPath(), path.ordinal());
        }

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // find the associated table
        UriType type = matchUri(uri);

        Cursor cursor = null;
        Context context = getContext();
        SQLiteOpenHelper databaseHelper = getDatabaseHelper(context);

        // A readable database is opened for every query; the helper instance is shared across
        // calls.
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        switch (type) {
            case FEED_CATEGORY_ID:
            case FEED_ID:
            case FEED_ITEM_ID:
                /*
                 * Query a given row given an ID
				 */
                String id = uri.getPathSegments().get(1);
                // query on the DB
                cursor = db.query(type.getTableName(), projection, whereWithId(selection),
                        addIdToSelectionArgs(id, selectionArgs), null, null, sortOrder);
                break;
            case FEED_CATEGORY:
            case FEED:
            case FEED_ITEM:
                /*
                 * Query for all rows given a query selection
				 */
                // query on the DB
                cursor = db.query(type.getTableName(), projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            default:
                break;
        }
        // Temporary (batch) state skips registering for change notification.
        if (cursor != null && !isTemporary()) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        UriType type = matchUri(uri);
        // Unknown URIs throw IllegalArgumentException from matchUri rather than returning null.
        return type.getType();
    }

    @Override
    public SQLiteOpenHelper getDatabaseHelper(Context context) {
        return DatabaseHelper.getInstance(context.getApplicationContext(), DATABASE_NAME);
    }

    @Override
    public Uri insertInTransaction(Uri uri, ContentValues values, boolean callerIsSyncAdapter) {
        UriType type = matchUri(uri);

        Uri resultUri;
        Context context = getContext();
        SQLiteOpenHelper databaseHelper = getDatabaseHelper(context);

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        switch (type) {
            case FEED_CATEGORY:
            case FEED:
            case FEED_ITEM:
                // "foo" is the null column hack, letting an empty ContentValues still insert a
                // row.
                long id = db.insert(type.getTableName(), "foo", values);

                // insert returns -1 on failure, in which case null is returned instead of a row
                // URI.
                resultUri = id == -1 ? null : ContentUris.withAppendedId(uri, id);

                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                // Inserts are only accepted on table URIs; an id URI such as "feed/3" is rejected.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return resultUri;
    }

    @Override
    public int updateInTransaction(Uri uri, ContentValues values, String selection,
                                      String[] selectionArgs, boolean callerIsSyncAdapter) {
        // find the associated table
        UriType type = matchUri(uri);
        // Stays -1 only if no case runs, which matchUri prevents for unknown URIs.
        int updateNumber = -1;
        Context context = getContext();
        SQLiteOpenHelper databaseHelper = getDatabaseHelper(context);

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        switch (type) {
            case FEED_CATEGORY_ID:
            case FEED_ID:
            case FEED_ITEM_ID:
                /*
                 * Update a given row
				 */
                String id = uri.getPathSegments().get(1);
                // update the DB
                updateNumber = db.update(type.getTableName(), values, whereWithId(selection),
                        addIdToSelectionArgs(id, selectionArgs));
                break;
            case FEED_CATEGORY:
            case FEED:
            case FEED_ITEM:
                /*
                 * Update all rows matching a selection
				 */
                // update the DB
                updateNumber = db.update(type.getTableName(), values, selection, selectionArgs);
                break;
            default:
                break;
        }
        // Notifying
        getContext().getContentResolver().notifyChange(uri, null);

        // returning the output
        return updateNumber;
    }

    @Override
    public int deleteInTransaction(Uri uri, String selection, String[] selectionArgs, boolean callerIsSyncAdapter) {
        // find the associated table
        UriType type = matchUri(uri);
        // Stays -1 only if no case runs, which matchUri prevents for unknown URIs.
        int deleteNumber = -1;
        Context context = getContext();
        SQLiteOpenHelper databaseHelper = getDatabaseHelper(context);

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        switch (type) {
            case FEED_CATEGORY_ID:
            case FEED_ID:
            case FEED_ITEM_ID:
                /*
                 * Delete a given row
				 */
                String id = uri.getPathSegments().get(1);
                // delete in the DB
                deleteNumber = db.delete(type.getTableName(), whereWithId(selection),
                        addIdToSelectionArgs(id, selectionArgs));
                break;
            case FEED_CATEGORY:
            case FEED:
            case FEED_ITEM:
                /*
                 * Delete all rows matching a selection
				 */
                deleteNumber = db.delete(type.getTableName(), selection, selectionArgs);
                break;
            default:
                break;
        }
        // Notifying
        getContext().getContentResolver().notifyChange(uri, null);

        // returning output
        return deleteNumber;
    }

    /**
     * Creates a new string "_id = ?" to restrict the selection to a given row
     * ID. If a selection is already made on a column, the existing selection
     * is added to the requirement with "AND".
     *
     * @param selection the existing selection
     * @return the new selection with the required restriction
     */
    private String whereWithId(String selection) {
        // The id test is placed first, so its "?" binds to the first argument from
        // addIdToSelectionArgs.
        StringBuilder newSelection = new StringBuilder(256); // Estimate the
        // size
        newSelection.append(BaseColumns._ID);
        newSelection.append(" = ?");
        if (selection != null) {
            // The caller's selection is wrapped in parentheses so an OR inside it cannot escape
            // the id restriction.
            newSelection.append(" AND (");
            newSelection.append(selection);
            newSelection.append(')');
        }

        return newSelection.toString();
    }

    /**
     * Adds the id of a row to the selection arguments. If selection arguments
     * already exist, a new table is allocated and the selection arguments are
     * copied to the new table.
     *
     * @param id            the id of the row to add
     * @param selectionArgs the current selection arguments
     * @return the new array of selection arguments
     */
    private String[] addIdToSelectionArgs(String id, String[] selectionArgs) {
        String[] newSelectionArgs;
        if (selectionArgs == null) {
            newSelectionArgs = new String[] {
                    id
            };
        } else {
            int originalLength = selectionArgs.length;
            newSelectionArgs = new String[originalLength + 1];
            // The id goes at index 0 to match the leading "_id = ?"; e.g. id "7" with args {"a"}
            // gives {"7", "a"}.
            newSelectionArgs[0] = id;
            System.arraycopy(selectionArgs, 0, newSelectionArgs, 1, originalLength);
        }
        return newSelectionArgs;
    }

    /**
     * Helper method that returns what was matched by the sUriMatcher
     *
     * @param uri the uri that needs to be matched
     * @return the matching uriType
     * @throws IllegalArgumentException if the uri wasn't associated with a uriType
     */
    private static UriType matchUri(Uri uri) {
        int uriTypeInt = sUriMatcher.match(uri);
        // UriMatcher returns NO_MATCH (-1) for unregistered URIs.
        if (uriTypeInt < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Valid because each URI was registered with its constant's ordinal.
        return UriType.class.getEnumConstants()[uriTypeInt];
    }
}
