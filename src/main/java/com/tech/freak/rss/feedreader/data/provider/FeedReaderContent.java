/*
 * Defines the SQLite schema and content URIs for the feed reader's provider data, with one nested
 * class per table, each pairing a Columns enum with the SQL that creates, migrates and bulk-fills
 * that table. The enum's declaration order is the shared contract: createTable,
 * getBulkInsertString, bindValuesInBulkInsert and PROJECTION all walk the columns in that order,
 * so a position in one lines up with the same position in the others. A caller prepares a
 * statement from getBulkInsertString once, then calls bindValuesInBulkInsert for each row before
 * executing it. upgradeTable recreates a table from scratch, rebuilds it with one added trailing
 * column, or leaves it as is, and throws on any downgrade from version 1 or above.
 */
package com.tech.freak.rss.feedreader.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.tech.freak.rss.feedreader.data.provider.util.ColumnMetadata;

/**
 * Serves as a namespace and common base: it holds the provider's root URI and is extended by the
 * three table classes nested inside it.
 */
public abstract class FeedReaderContent {

    /**
     * Root content URI built from the provider's authority; each table's CONTENT_URI appends a
     * slash and its table name to this string.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + FeedReaderProvider.AUTHORITY);

    /**
     * Private, so no class outside this file can subclass or instantiate it; the nested table
     * classes can still reach it through their implicit super call, because nested classes share
     * access to their enclosing class's private members.
     */
    private FeedReaderContent() {// must not be instantiated
    }

    /**
     * Schema helpers for the feed table; every method is static and the private constructor keeps
     * the class from being instantiated.
     */
    public static final class Feed extends FeedReaderContent {

        public static final String TABLE_NAME = "feed";

        public static final Uri CONTENT_URI = Uri.parse(FeedReaderContent.CONTENT_URI + "/" + TABLE_NAME);
        /**
         * MIME types follow the Android cursor convention: the dir form describes a result of many
         * rows, and the item form describes a single row.
         */
        public static final String TYPE_DIR_TYPE =
                "vnd.android.cursor.dir/feedreader-" + TABLE_NAME;
        public static final String TYPE_ELEM_TYPE =
                "vnd.android.cursor.item/feedreader-" + TABLE_NAME;

        private static final String LOG_TAG = Feed.class.getSimpleName();


        private Feed() {

        }

        /**
         * Builds the CREATE TABLE statement from the Columns enum in declaration order, then adds
         * two secondary indexes; for this enum the statement reads CREATE TABLE feed (_id integer,
         * name text, categoryId integer, categoryName text, url text, thumbnail_url text, PRIMARY
         * KEY (_id));.
         */
        public static void createTable(SQLiteDatabase db) {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ").append(TABLE_NAME).append(" (");

            // Each column is followed by a comma, which is why the PRIMARY KEY clause must be
            // appended after the loop to close the list.
            for (Columns val : Columns.values()) {
                sb.append(val.getName()).append(" ").append(val.getType()).append(", ");
            }

            // primary key construction
            sb.append("PRIMARY KEY (").append(Columns.ID.getName()).append("));");

            String sql = sb.toString();
            db.execSQL(sql);

            // Non-unique indeces
            db.execSQL("CREATE INDEX " + TABLE_NAME + "_name on " + TABLE_NAME + "(" + Columns.NAME.getName() + ");");
            // Both indexes are non-unique, so several feeds may share a name or a categoryId.
            db.execSQL("CREATE INDEX " + TABLE_NAME + "_categoryId on " + TABLE_NAME + "(" + Columns.CATEGORY_ID.getName() + ");");

        }

        /**
         * Migrates the feed table between schema versions; this table has no layout change that
         * needs copying, so any version of 1 or above is kept as it is.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            int intermediateOldVersion = oldVersion;
            // A version below 1 is treated as unknown: the table is dropped and rebuilt empty,
            // losing its rows, and no version check follows.
            if (oldVersion < 1) {
                // no version, take if for new installation: this means the database
                // version is invalid. Data are not getting backuped.
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion +
                        ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
            } else {
                // With no migration step for this table, reaching here means the data already
                // fits, so the version is simply raised to the target.
                if (intermediateOldVersion < newVersion) {
                    intermediateOldVersion = newVersion;
                }

                // True only when oldVersion was above newVersion; for example 5 to 4 leaves 5,
                // which is not 4, and throws, while 2 to 4 becomes 4 and passes.
                if (intermediateOldVersion != newVersion) {
                    throw new IllegalStateException("Error upgrading the database to version " + newVersion);
                }
            }
        }

        /**
         * Builds the string that will allow an efficient bulk insert with precompiled
         * statement.
         */
        static String getBulkInsertString() {
            // For the six feed columns this returns INSERT INTO feed ( _id, name, categoryId,
            // categoryName, url, thumbnail_url ) VALUES (?, ?, ?, ?, ?, ?).
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT INTO ");
            sb.append(TABLE_NAME);
            sb.append(" ( ");
            Columns[] cols = Columns.values();
            // The last column is written after the loop so the list ends without a trailing comma;
            // the placeholder loop below does the same, giving one ? per column.
            for (int i = 0; i < cols.length - 1; i++) {
                sb.append(cols[i].getName()).append(", ");
            }
            sb.append(cols[cols.length - 1].getName());
            sb.append(" ) VALUES (");
            // add a ? char for all the needed columns
            for (int i = 0; i < cols.length - 1; i++) {
                sb.append("?, ");
            }
            sb.append("?)");
            return sb.toString();
        }

        /**
         * Used to update the content of a precompiled bulk insert statement. It sets
         * all the column's data in the statement, without making any check on the
         * real
         * number of columns which have to be the same as the ones retrieved with the
         * getBulkInsertString.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            // Statement parameters are numbered from 1, and the bind order here must match the
            // Columns declaration order used by getBulkInsertString, since each ? is filled by
            // position.
            int index = 1;
            // The id must be present in values: getAsLong returns a Long that is unboxed for
            // bindLong, so a missing key throws a NullPointerException instead of binding null.
            stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));

            String val = values.getAsString(Columns.NAME.getName());
            // A missing or null string is bound as an empty string, so rows written this way never
            // hold NULL in their text columns.
            stmt.bindString(index++, val != null ? val : "");

            // The same presence rule as for the id applies to categoryId.
            stmt.bindLong(index++, values.getAsLong(Columns.CATEGORY_ID.getName()));

            val = values.getAsString(Columns.CATEGORY_NAME.getName());
            stmt.bindString(index++, val != null ? val : "");

            val = values.getAsString(Columns.URL.getName());
            stmt.bindString(index++, val != null ? val : "");

            val = values.getAsString(Columns.THUMBNAIL_URL.getName());
            stmt.bindString(index++, val != null ? val : "");
        }

        /**
         * Lists the columns in the same order as the Columns enum, so in a cursor queried with
         * this projection each column sits at the position returned by its getIndex.
         */
        public static final String[] PROJECTION = {Columns.ID.getName(), Columns.NAME.getName(),
                Columns.CATEGORY_ID.getName(), Columns.CATEGORY_NAME.getName(), Columns.URL.getName(),
                Columns.THUMBNAIL_URL.getName()};

        /**
         * Each constant pairs a SQL column name with its declared SQLite type; declaration order
         * fixes the column order in the created table, the bulk insert and the projection.
         */
        public enum Columns implements ColumnMetadata {

            ID("_id", "integer"), NAME("name", "text"), CATEGORY_ID("categoryId", "integer"),
            CATEGORY_NAME("categoryName", "text"), URL("url", "text"),
            THUMBNAIL_URL("thumbnail_url", "text");

            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            @Override
            public int getIndex() {
                // The ordinal equals the column's position only when columns are read in enum
                // order, as PROJECTION does.
                return this.ordinal();
            }

            @Override
            public String getName() {
                return mName;
            }

            @Override
            public String getType() {
                return mType;
            }

        }
    }

    /**
     * Schema helpers for the feed item table, built the same way as Feed but with more columns and
     * a migration that adds contentSnippet.
     */
    public static final class FeedItem extends FeedReaderContent {

        public static final String TABLE_NAME = "feedItem";

        public static final Uri CONTENT_URI = Uri.parse(FeedReaderContent.CONTENT_URI + "/" + TABLE_NAME);
        /**
         * Unlike Feed, these MIME types are literal lower-case strings and are not derived from
         * TABLE_NAME.
         */
        public static final String TYPE_DIR_TYPE =
                "vnd.android.cursor.dir/feedreader-feeditem";
        public static final String TYPE_ELEM_TYPE =
                "vnd.android.cursor.item/feedreader-feeditem";

        private static final String LOG_TAG = FeedItem.class.getSimpleName();


        private FeedItem() {

        }


        /**
         * Builds the CREATE TABLE statement from the Columns enum, giving unread a default value,
         * then adds a non-unique index on each of eight columns.
         */
        public static void createTable(SQLiteDatabase db) {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ").append(TABLE_NAME).append(" (");

            for (Columns val : Columns.values()) {
                sb.append(val.getName()).append(" ").append(val.getType());
                // new items start out unread
                if (val == Columns.UNREAD) {
                    // The default applies only to inserts that leave the column out;
                    // bindValuesInBulkInsert always binds unread, so rows added through it take
                    // the caller's value.
                    sb.append(" DEFAULT true");
                }
                sb.append(", ");
            }

            // primary key construction
            sb.append("PRIMARY KEY (").append(Columns.ID.getName()).append("));");

            String sql = sb.toString();
            db.execSQL(sql);

            // Non-unique indeces
            db.execSQL("CREATE INDEX " + TABLE_NAME + "_name on " + TABLE_NAME + "(" + Columns.NAME.getName() + ");");
            db.execSQL("CREATE INDEX " + TABLE_NAME + "_parent_feed on " + TABLE_NAME + "(" + Columns.PARENT_FEED.getName() + ");");
            db.execSQL("CREATE INDEX " + TABLE_NAME + "_categoryId on " + TABLE_NAME + "(" + Columns.CATEGORY_ID.getName() + ");");
            db.execSQL("CREATE INDEX " + TABLE_NAME + "_categoryName on " + TABLE_NAME + "(" + Columns.CATEGORY_NAME.getName() + ");");
            db.execSQL("CREATE INDEX " + TABLE_NAME + "_fetchDate on " + TABLE_NAME + "(" + Columns.FETCH_DATE.getName() + ");");
            db.execSQL("CREATE INDEX " + TABLE_NAME + "_publishedDate on " + TABLE_NAME + "(" + Columns.PUBLISHED_DATE.getName() + ");");
            db.execSQL("CREATE INDEX " + TABLE_NAME + "_unread on " + TABLE_NAME + "(" + Columns.UNREAD.getName() + ");");
            db.execSQL("CREATE INDEX " + TABLE_NAME + "_url on " + TABLE_NAME + "(" + Columns.URL.getName() + ");");
        }

        /**
         * Migrates the feed item table; a stored version from 1 to 3 is rebuilt to add the
         * contentSnippet column while keeping the existing rows.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            int intermediateOldVersion = oldVersion;
            // As for Feed, an unknown version below 1 drops the table and rebuilds it empty.
            if (oldVersion < 1) {
                // no version, take if for new installation: this means the database
                // version is invalid. Data are not getting backuped.
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion +
                        ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
            } else {
                // The rebuild creates the current layout under a temporary name, copies the old
                // rows across, drops the old table and renames the new one, so these steps must
                // run in this order.
                if (oldVersion <= 3) {
                    final String tmpTable = TABLE_NAME + "_tmp";
                    StringBuilder sb = new StringBuilder();
                    sb.append("CREATE TABLE ").append(tmpTable).append(" (");

                    // Uses the same column definitions as createTable, including the unread
                    // default, so the rebuilt columns match those of a freshly created table.
                    for (Columns val : Columns.values()) {
                        sb.append(val.getName()).append(" ").append(val.getType());
                        if (val == Columns.UNREAD) {
                            sb.append(" DEFAULT true");
                        }
                        sb.append(", ");
                    }

                    // primary key construction
                    sb.append("PRIMARY KEY (").append(Columns.ID.getName()).append("));");

                    String sql = sb.toString();
                    db.execSQL(sql);

                    sb = new StringBuilder();
                    // INSERT ... SELECT fills the new table by position, so the old columns must
                    // be selected in enum order, and every column except contentSnippet must
                    // already exist in the old table.
                    sb.append("INSERT INTO ").append(" ").append(tmpTable).append(" SELECT ");
                    for (Columns val : Columns.values()) {
                        if (val != Columns.CONTENT_SNIPPET) {
                            // Each entry is the column name followed by its type word; SQLite
                            // reads the type word as a column alias, which has no effect here
                            // because values are matched by position.
                            sb.append(val.getName()).append(" ").append(val.getType()).append(", ");
                        }
                    }
                    // The literal '' supplies the one omitted column, so CONTENT_SNIPPET must stay
                    // the last enum constant; for the twelve columns the statement selects eleven
                    // old columns and then '', giving every copied row an empty snippet.
                    sb.append("'' FROM ").append(TABLE_NAME).append(";");
                    sql = sb.toString();
                    db.execSQL(sql);
                    // The old table is dropped only after the copy, so its rows are not lost
                    // before they reach the temporary table.
                    db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                    // After the rename, the rebuilt table answers to TABLE_NAME for all later
                    // queries.
                    db.execSQL("ALTER TABLE " + tmpTable + " RENAME TO " + TABLE_NAME + ";");
                    // Marks the schema as being at version 3, the layout this rebuild produces.
                    intermediateOldVersion = 3;
                }

                // No later version needs a further step for this table, so any version below the
                // target is raised to it.
                if (intermediateOldVersion < newVersion) {
                    intermediateOldVersion = newVersion;
                }

                // For oldVersion 2 and newVersion 3, the table is rebuilt, intermediate becomes 3
                // and nothing is thrown; for oldVersion 6 and newVersion 4, no rebuild runs and 6
                // differs from 4, so this throws.
                if (intermediateOldVersion != newVersion) {
                    throw new IllegalStateException("Error upgrading the database to version " + newVersion);
                }
            }
        }

        /**
         * Builds the string that will allow an efficient bulk insert with precompiled
         * statement.
         */
        static String getBulkInsertString() {
            // Returns INSERT INTO feedItem ( ... ) VALUES with twelve ? placeholders, one per
            // Columns constant, in declaration order.
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT INTO ");
            sb.append(TABLE_NAME);
            sb.append(" ( ");
            Columns[] cols = Columns.values();
            for (int i = 0; i < cols.length - 1; i++) {
                sb.append(cols[i].getName()).append(", ");
            }
            sb.append(cols[cols.length - 1].getName());
            sb.append(" ) VALUES (");
            // add a ? char for all the needed columns
            for (int i = 0; i < cols.length - 1; i++) {
                sb.append("?, ");
            }
            sb.append("?)");
            return sb.toString();
        }

        /**
         * Used to update the content of a precompiled bulk insert statement. It sets
         * all the column's data in the statement, without making any check on the
         * real
         * number of columns which have to be the same as the ones retrieved with the
         * getBulkInsertString.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            // Binds all twelve parameters in Columns order, starting at 1; id, parent_feed,
            // categoryId, fetchDate, publishedDate and unread must be present in values, because a
            // missing Long cannot be unboxed for bindLong.
            int index = 1;
            stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));

            String val = values.getAsString(Columns.NAME.getName());
            stmt.bindString(index++, val != null ? val : "");

            stmt.bindLong(index++, values.getAsLong(Columns.PARENT_FEED.getName()));

            stmt.bindLong(index++, values.getAsLong(Columns.CATEGORY_ID.getName()));

            // categoryName is declared as an integer column but holds the feed's name, so it is
            // bound as text.
            val = values.getAsString(Columns.CATEGORY_NAME.getName());
            stmt.bindString(index++, val != null ? val : "");

            stmt.bindLong(index++, values.getAsLong(Columns.FETCH_DATE.getName()));

            stmt.bindLong(index++, values.getAsLong(Columns.PUBLISHED_DATE.getName()));

            // unread is read with getAsLong, so values must hold it as a number.
            stmt.bindLong(index++, values.getAsLong(Columns.UNREAD.getName()));

            val = values.getAsString(Columns.THUMBNAIL_URL.getName());
            stmt.bindString(index++, val != null ? val : "");

            val = values.getAsString(Columns.URL.getName());
            stmt.bindString(index++, val != null ? val : "");

            val = values.getAsString(Columns.CONTENT.getName());
            stmt.bindString(index++, val != null ? val : "");

            val = values.getAsString(Columns.CONTENT_SNIPPET.getName());
            // The snippet is the last parameter, matching its place as the last constant in
            // Columns.
            stmt.bindString(index++, val != null ? val : "");

        }

        /**
         * Uses the same order as the Columns enum, so getIndex gives each column's position in a
         * cursor built from this projection.
         */
        public static final String[] PROJECTION = {Columns.ID.getName(), Columns.NAME.getName(),
                Columns.PARENT_FEED.getName(), Columns.CATEGORY_ID.getName(), Columns.CATEGORY_NAME.getName(), Columns.FETCH_DATE.getName(),
                Columns.PUBLISHED_DATE.getName(), Columns.UNREAD.getName(), Columns.THUMBNAIL_URL.getName(), Columns.URL.getName(),
                Columns.CONTENT.getName(), Columns.CONTENT_SNIPPET.getName()};

        /**
         * Declaration order fixes the column order in createTable, the migration copy, the bulk
         * insert and the projection; CONTENT_SNIPPET must stay last for the copy in upgradeTable
         * to line up.
         */
        public enum Columns implements ColumnMetadata {

            ID("_id", "integer"), NAME("name", "text"), PARENT_FEED("parent_feed", "integer"),
            CATEGORY_ID("categoryId", "integer"), CATEGORY_NAME("categoryName", "integer"), FETCH_DATE("fetchDate", "integer"),
            PUBLISHED_DATE("publishedDate", "integer"), UNREAD("unread", "integer"), THUMBNAIL_URL("thumbnail_url", "text"), URL("url", "text"),
            CONTENT("content", "text"), CONTENT_SNIPPET("contentSnippet", "text");

            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            @Override
            public int getIndex() {
                return this.ordinal();
            }

            @Override
            public String getName() {
                return mName;
            }

            @Override
            public String getType() {
                return mType;
            }

        }
    }

    /**
     * Schema helpers for the feed category table; its migration adds last_thumbnail_update and
     * fills it with -1 for existing rows.
     */
    public static final class FeedCategory extends FeedReaderContent {
        public static final String TABLE_NAME = "feedCategory";

        public static final Uri CONTENT_URI = Uri.parse(FeedReaderContent.CONTENT_URI + "/" + TABLE_NAME);
        public static final String TYPE_DIR_TYPE =
                "vnd.android.cursor.dir/feedreader-feedcategory";
        public static final String TYPE_ELEM_TYPE =
                "vnd.android.cursor.item/feedreader-feedcategory";

        private static final String LOG_TAG = FeedCategory.class.getSimpleName();


        private FeedCategory() {

        }
        /**
         * Builds the CREATE TABLE statement for the nine category columns with _id as primary key,
         * then adds one non-unique index on name.
         */
        public static void createTable(SQLiteDatabase db) {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ").append(TABLE_NAME).append(" (");

            for (Columns val : Columns.values()) {
                sb.append(val.getName()).append(" ").append(val.getType()).append(", ");
            }

            // primary key construction
            sb.append("PRIMARY KEY (").append(Columns.ID.getName()).append("));");

            String sql = sb.toString();
            db.execSQL(sql);

            // Non-unique indeces
            db.execSQL("CREATE INDEX " + TABLE_NAME + "_name on " + TABLE_NAME + "(" + Columns.NAME.getName() + ");");

        }

        /**
         * Migrates the category table; a stored version of 1 or 2 is rebuilt to add
         * last_thumbnail_update while keeping its rows.
         */
        public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
            int intermediateOldVersion = oldVersion;
            if (oldVersion < 1) {
                // no version, take if for new installation: this means the database
                // version is invalid. Data are not getting backuped.
                Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion +
                        ", data will be lost!");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
            } else {
                // Follows the same rebuild order as FeedItem: create the temporary table, copy the
                // rows by position, drop the old table, then rename the new one.
                if (oldVersion <= 2) {
                    final String tmpTable = TABLE_NAME + "_tmp";
                    StringBuilder sb = new StringBuilder();
                    sb.append("CREATE TABLE ").append(tmpTable).append(" (");

                    for (Columns val : Columns.values()) {
                        sb.append(val.getName()).append(" ").append(val.getType()).append(", ");
                    }

                    // primary key construction
                    sb.append("PRIMARY KEY (").append(Columns.ID.getName()).append("));");

                    String sql = sb.toString();
                    db.execSQL(sql);

                    sb = new StringBuilder();
                    sb.append("INSERT INTO ").append(" ").append(tmpTable).append(" SELECT ");
                    // Every column except last_thumbnail_update is selected from the old table in
                    // enum order, so the old table must have those eight columns.
                    for (Columns val : Columns.values()) {
                        if (val != Columns.LAST_THUMBNAIL_UPDATE) {
                            sb.append(val.getName()).append(" ").append(val.getType()).append(", ");
                        }
                    }
                    // -1 fills the omitted column, which is why LAST_THUMBNAIL_UPDATE must stay
                    // the final enum constant; each copied category starts with
                    // last_thumbnail_update set to -1.
                    sb.append(-1).append(" FROM ").append(TABLE_NAME).append(";");
                    sql = sb.toString();
                    db.execSQL(sql);
                    db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                    db.execSQL("ALTER TABLE " + tmpTable + " RENAME TO " + TABLE_NAME + ";");
                    // Records version 2, the layout this rebuild produces; for example, oldVersion
                    // 1 to newVersion 3 becomes 2, is then raised to 3 and passes the check.
                    intermediateOldVersion = 2;
                }

                if (intermediateOldVersion < newVersion) {
                    intermediateOldVersion = newVersion;
                }

                // Throws on a downgrade from version 1 or above; for example, oldVersion 4 to
                // newVersion 3 skips the rebuild and keeps 4, which is not 3.
                if (intermediateOldVersion != newVersion) {
                    throw new IllegalStateException("Error upgrading the database to version " + newVersion);
                }
            }
        }

        /**
         * Builds the string that will allow an efficient bulk insert with precompiled
         * statement.
         */
        static String getBulkInsertString() {
            // Returns INSERT INTO feedCategory ( ... ) VALUES with nine ? placeholders in Columns
            // order.
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT INTO ");
            sb.append(TABLE_NAME);
            sb.append(" ( ");
            Columns[] cols = Columns.values();
            for (int i = 0; i < cols.length - 1; i++) {
                sb.append(cols[i].getName()).append(", ");
            }
            sb.append(cols[cols.length - 1].getName());
            sb.append(" ) VALUES (");
            // add a ? char for all the needed columns
            for (int i = 0; i < cols.length - 1; i++) {
                sb.append("?, ");
            }
            sb.append("?)");
            return sb.toString();
        }

        /**
         * Used to update the content of a precompiled bulk insert statement. It sets
         * all the column's data in the statement, without making any check on the
         * real
         * number of columns which have to be the same as the ones retrieved with the
         * getBulkInsertString.
         */
        static void bindValuesInBulkInsert(SQLiteStatement stmt, ContentValues values) {
            // Binds the nine parameters in Columns order; the seven text values fall back to an
            // empty string when absent, while id and last_thumbnail_update must be present because
            // they are unboxed for bindLong.
            int index = 1;
            stmt.bindLong(index++, values.getAsLong(Columns.ID.getName()));

            String val = values.getAsString(Columns.NAME.getName());
            stmt.bindString(index++, val != null ? val : "");

            val = values.getAsString(Columns.THUMBNAIL_URL.getName());
            stmt.bindString(index++, val != null ? val : "");

            val = values.getAsString(Columns.CALENDAR_URLS.getName());
            stmt.bindString(index++, val != null ? val : "");

            val = values.getAsString(Columns.TOP_SCORERS_URLS.getName());
            stmt.bindString(index++, val != null ? val : "");

            val = values.getAsString(Columns.STANDINGS_URLS.getName());
            stmt.bindString(index++, val != null ? val : "");

            val = values.getAsString(Columns.RESULTS_URLS.getName());
            stmt.bindString(index++, val != null ? val : "");

            val = values.getAsString(Columns.DEFAULT_ICON.getName());
            stmt.bindString(index++, val != null ? val : "");

            // Bound last, matching its position as the final Columns constant.
            stmt.bindLong(index++, values.getAsLong(Columns.LAST_THUMBNAIL_UPDATE.getName()));

        }

        /**
         * Uses the same order as Columns, so getIndex matches each column's cursor position when
         * querying with this projection.
         */
        public static final String[] PROJECTION = {Columns.ID.getName(), Columns.NAME.getName(),
                Columns.THUMBNAIL_URL.getName(), Columns.CALENDAR_URLS.getName(), Columns.TOP_SCORERS_URLS.getName(),
                Columns.STANDINGS_URLS.getName(), Columns.RESULTS_URLS.getName(), Columns.DEFAULT_ICON.getName(),
                Columns.LAST_THUMBNAIL_UPDATE.getName()};

        /**
         * Declaration order drives the table layout, the migration copy and the bulk insert;
         * LAST_THUMBNAIL_UPDATE must remain last.
         */
        public enum Columns implements ColumnMetadata {

            ID("_id", "integer"), NAME("name", "text"), THUMBNAIL_URL("thumbnail_url", "text"),
            CALENDAR_URLS("calendar_urls", "text"), TOP_SCORERS_URLS("topScorers_urls", "text"),
            STANDINGS_URLS("standings_urls", "text"), RESULTS_URLS("results_urls", "text"),
            DEFAULT_ICON("default_icon", "text"), LAST_THUMBNAIL_UPDATE("last_thumbnail_update", "integer");

            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            @Override
            public int getIndex() {
                return this.ordinal();
            }

            @Override
            public String getName() {
                return mName;
            }

            @Override
            public String getType() {
                return mType;
            }

        }
    }
}
