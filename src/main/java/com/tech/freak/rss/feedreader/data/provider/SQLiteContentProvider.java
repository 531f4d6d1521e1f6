/*
 * Subclasses supply the database helper and the real insert, update and delete. Each public write
 * method opens a transaction on the writable database and calls the matching method. It marks
 * success only if that call returns normally, and ends the transaction in finally. These public
 * methods pass false for callerIsSyncAdapter.
 */
package com.tech.freak.rss.feedreader.data.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;

/**
 * A content provider over one SQLite database whose every write runs inside a transaction: insert,
 * update and delete each in their own, and applyBatch all its operations in one.
 */
public abstract class SQLiteContentProvider extends ContentProvider {

    /**
     * Called anew by every write through beginTransaction, so the helper it returns decides which
     * database each transaction opens.
     */
    public abstract SQLiteOpenHelper getDatabaseHelper(Context context);

    /**
     * Runs with the transaction already open. An exception here skips setTransactionSuccessful, so
     * endTransaction rolls the insert back.
     */
    public abstract Uri insertInTransaction(Uri uri, ContentValues values, boolean callerIsSyncAdapter);

    public abstract int updateInTransaction(Uri uri, ContentValues values, String selection,
                                            String[] selectionArgs, boolean callerIsSyncAdapter);

    public abstract int deleteInTransaction(Uri uri, String selection, String[] selectionArgs,
                                            boolean callerIsSyncAdapter);

    /**
     * Returning true reports a successful start; no database is opened until the first write.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Every caller pairs this with endTransaction in a finally block, so a transaction is never
     * left open on the connection.
     */
    private SQLiteDatabase beginTransaction() {
        SQLiteDatabase db = getDatabaseHelper(getContext()).getWritableDatabase();
        db.beginTransaction();
        return db;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = beginTransaction();
        try {
            Uri result = insertInTransaction(uri, values, false);
            // Reached only when the insert returned, and then endTransaction commits instead of
            // rolling back.
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = beginTransaction();
        try {
            int count = updateInTransaction(uri, values, selection, selectionArgs, false);
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = beginTransaction();
        try {
            int count = deleteInTransaction(uri, selection, selectionArgs, false);
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The operations nest their own transactions inside the batch's, so either all of them are
     * kept or none.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = beginTransaction();
        try {
            // super.applyBatch hands each operation to insert, update or delete here. If one
            // throws, success is never marked, and endTransaction also undoes the operations
            // already applied.
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }
}
