/*
 * Holds a table and selection set through chained calls and passes them unchanged to
 * SQLiteDatabase. The table must be set before any query, update or delete. A reused builder keeps
 * its last values.
 */
package com.ixtaren.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Collects a table and a selection (with its arguments) and runs a query, update or delete with
 * them.
 */
public class QueryBuilder {

    private String table;
    private String selection;
    private String[] selectionArgs;

    public QueryBuilder table(String table) {
        this.table = table;
        return this;
    }

    /**
     * Each ? in the selection takes the next argument in order. A null selection matches every
     * row, so update and delete then touch the whole table.
     */
    public QueryBuilder where(String selection, String[] selectionArgs) {
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        return this;
    }

    public Cursor query(SQLiteDatabase db, String[] projection, String sortOrder) {
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(table, values, selection, selectionArgs);
    }

    public int delete(SQLiteDatabase db) {
        return db.delete(table, selection, selectionArgs);
    }
}
