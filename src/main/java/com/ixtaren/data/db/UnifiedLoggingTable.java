/*
 * Holds logged events in the unified_logging table. savePending appends rows in one transaction,
 * getPendingEvents reads them back in insert order, and clearPending empties the table. DbHelper
 * calls createTable and dropTable from onCreate and onUpgrade. The static methods need
 * DbHelper.init to have run first, or getInstance throws IllegalStateException.
 */
package com.ixtaren.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Logged actions waiting to be submitted, one row per encoded event. Immediate events are sent on
 * their own, ahead of the batched ones.
 */
public class UnifiedLoggingTable {

    static final String TABLE = "unified_logging";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_EVENT = "event";
    static final String COLUMN_IMMEDIATE = "immediate";

    /**
     * One pending event: its encoded form (the id sent to the server) and whether it goes out
     * immediately.
     */
    public static class LoggedEvent {
        private final String id;
        private final boolean immediate;

        public LoggedEvent(String id, boolean immediate) {
            this.id = id;
            this.immediate = immediate;
        }

        public String getId() {
            return id;
        }

        public boolean isImmediate() {
            return immediate;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LoggedEvent)) {
                return false;
            }
            LoggedEvent other = (LoggedEvent) o;
            // The id is compared null-safely, and the flag must match too, so the same id with
            // different flags counts as two events.
            return immediate == other.immediate && (id == null ? other.id == null : id.equals(other.id));
        }

        @Override
        public int hashCode() {
            // Mixes the same two fields that equals compares; e.g. a null id with immediate true
            // hashes to 0 * 31 + 1 = 1.
            return (id != null ? id.hashCode() : 0) * 31 + (immediate ? 1 : 0);
        }
    }

    public void createTable(SQLiteDatabase db) {
        // AUTOINCREMENT keeps _id rising even after rows are deleted, which the ascending _id
        // order in getPendingEvents relies on.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_EVENT + " TEXT NOT NULL, "
                + COLUMN_IMMEDIATE + " INTEGER NOT NULL DEFAULT 0)");
    }

    void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
    }

    /**
     * Every pending event, oldest first.
     */
    public static ArrayList<LoggedEvent> getPendingEvents() {
        ArrayList<LoggedEvent> events = new ArrayList<>();
        SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{COLUMN_EVENT, COLUMN_IMMEDIATE},
                null, null, null, null, COLUMN_ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                // Column 0 is event and column 1 is immediate, as in the projection above; any
                // nonzero stored value reads as true.
                events.add(new LoggedEvent(cursor.getString(0), cursor.getInt(1) != 0));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /**
     * Adds the events after the ones already pending.
     */
    public static void savePending(List<LoggedEvent> events) {
        SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
        // All rows commit together: if anything in the loop throws, endTransaction runs without
        // setTransactionSuccessful and every insert is rolled back.
        db.beginTransaction();
        try {
            for (LoggedEvent event : events) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_EVENT, event.getId());
                values.put(COLUMN_IMMEDIATE, event.isImmediate() ? 1 : 0);
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void clearPending() {
        // A null where clause deletes every row.
        DbHelper.getInstance().getWritableDatabase().delete(TABLE, null, null);
    }
}
