/*
 * Keeps one process-wide SQLiteOpenHelper for the app.db database, which UnifiedLoggingTable's
 * static methods reach through getInstance. At version 1 the only table is unified_logging, and an
 * upgrade drops it and creates it again, so any pending rows are lost.
 */
package com.ixtaren.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own SQLite database. Call init once with a context before the first getInstance.
 */
public class DbHelper extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "app.db";
    static final int DATABASE_VERSION = 1;

    private static DbHelper instance;

    DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so an activity passed in
            // is not held for the life of the process; later init calls change nothing.
            instance = new DbHelper(context.getApplicationContext());
        }
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    public static synchronized DbHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Please call init() before first use.");
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new UnifiedLoggingTable().createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop has to come first because createTable uses IF NOT EXISTS, so without it the old
        // table would stay as it was.
        new UnifiedLoggingTable().dropTable(db);
        onCreate(db);
    }
}
