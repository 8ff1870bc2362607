/*
 * Content provider exposing a single SQLite table, fsuser, through one URI path under its
 * authority. Each operation matches the URI against code 1 and otherwise throws
 * UnsupportedOperationException. Queries, deletes and updates build their statement through
 * QueryBuilder, while inserts go straight to the database. Writes notify observers of the request
 * URI and query cursors watch that same URI, so registered observers are told after each change.
 */
package com.ixtaren.core.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class FSUserContentProvider extends ContentProvider {

	private static final String TAG = FSUserContentProvider.class.getSimpleName(); 
	
	/**
	 * Maps the authority plus the path fsuser to code 1; any other URI, including one with a row
	 * id appended, returns NO_MATCH.
	 */
	private static final UriMatcher uriMatcher;
	static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.ixtaren.core.db.fsuser", "fsuser", 1);
    }
	
	private FSUserDatabaseHelper dbHelper;
	
	@Override
	public boolean onCreate() {
        dbHelper = new FSUserDatabaseHelper(getContext());
        return true;
	}

	@Override
	public String getType(Uri uri) {
	    switch(uriMatcher.match(uri)) {
        case 1:
            // A dir MIME type, since the only supported URI addresses the whole table.
            return "vnd.android.cursor.dir/vnd.fs.fsuser";
	    default:
            throw new UnsupportedOperationException(TAG + " Unknown uri: " + uri);
	    }
	}

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        QueryBuilder qb = new QueryBuilder();
        
        switch(uriMatcher.match(uri)) {
        case 1:
            qb.table("fsuser").where(selection, selectionArgs);
            Cursor c = qb.query(db, projection, sortOrder);
            assert getContext() != null;
            // Registers the cursor on the request URI so the notifyChange calls in insert, delete
            // and update reach it.
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        default:
            throw new UnsupportedOperationException(TAG + " Unknown uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        assert db != null;
        
        switch(uriMatcher.match(uri)) {
        case 1:
            // insert returns the new row id, or -1 if the row could not be inserted; the value is
            // appended to the content URI as is, so id 7 gives CONTENT_URI/7.
            long id = db.insert("fsuser", null, values);
            Uri newUri = Uri.parse(FSUserContract.CONTENT_URI + "/" + id);
            assert getContext() != null;
            // Notifies observers of the table URI rather than the new row's URI, with no observer
            // excluded and no network sync requested.
            getContext().getContentResolver().notifyChange(uri, null, false);
            return newUri;
        default:
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        QueryBuilder qb = new QueryBuilder();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        switch(uriMatcher.match(uri)) {
        case 1:
            // Returns the row count from QueryBuilder.delete; observers are notified even when
            // that count is zero.
            int rowDeleted = qb.table("fsuser")
                    .where(selection, selectionArgs).delete(db);
            assert getContext() != null;
            getContext().getContentResolver().notifyChange(uri, null, false);
            return rowDeleted;
        default:
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        QueryBuilder qb = new QueryBuilder();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        switch(uriMatcher.match(uri)) {
        case 1:
            // As with delete, the count comes from QueryBuilder and observers are notified whether
            // or not any row changed.
            int rowUpdated = qb.table("fsuser")
                    .where(selection, selectionArgs).update(db, values);
            assert getContext() != null;
            getContext().getContentResolver().notifyChange(uri, null, false);
            return rowUpdated;
        default:
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }
    
}
