package com.teltania.foursquared.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixtaren.data.db.DbHelper;

/**
 * The search tables of the app's local database: the saved searches/suggestions ("search") and
 * the looked-up addresses ("address").
 */
public class LocalDatabase {

    private static final String[] TABLES = { "search", "address" };

    /**
     * Deletes every row of the search and address tables; a table the database does not hold is
     * skipped.
     */
    public void clearAll() {
        SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
        for (String table : TABLES) {
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[] { table });
            try {
                if (cursor.moveToFirst()) {
                    db.delete(table, null, null);
                }
            } finally {
                cursor.close();
            }
        }
    }
}
