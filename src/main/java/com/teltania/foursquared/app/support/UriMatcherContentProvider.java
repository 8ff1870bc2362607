package com.teltania.foursquared.app.support;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.ixtaren.core.db.FSUserDatabaseHelper;

/**
 * A provider over the stored-account database (the fsuser table). Subclasses name the URIs they
 * serve in addUris; a matched URI reads and writes the table named by its first path segment,
 * and any other URI throws UnsupportedOperationException.
 */
public abstract class UriMatcherContentProvider extends ContentProvider {

    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private SQLiteOpenHelper dbHelper;

    public abstract void addUris(UriMatcher matcher);

    @Override
    public boolean onCreate() {
        addUris(uriMatcher);
        dbHelper = new FSUserDatabaseHelper(getContext());
        return true;
    }

    private String tableFor(Uri uri) {
        if (uriMatcher.match(uri) == UriMatcher.NO_MATCH) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return uri.getPathSegments().get(0);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.fs." + tableFor(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String table = tableFor(uri);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = tableFor(uri);
        long id = dbHelper.getWritableDatabase().insert(table, null, values);
        getContext().getContentResolver().notifyChange(uri, null, false);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = tableFor(uri);
        int rows = dbHelper.getWritableDatabase().update(table, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null, false);
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = tableFor(uri);
        int rows = dbHelper.getWritableDatabase().delete(table, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null, false);
        return rows;
    }
}
