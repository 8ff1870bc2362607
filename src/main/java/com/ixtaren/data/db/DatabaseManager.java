package com.ixtaren.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The tables kept in the app's database (the one of {@link DbHelper}, which must be initialized)
 * beside its own schema. Each registered table is created the first time the database is handed
 * out, and dropped and created again when its version differs from the one recorded for it.
 */
public final class DatabaseManager {

    private static final String VERSIONS_TABLE = "table_versions";

    private static final DatabaseManager instance = new DatabaseManager();

    private final List<DatabaseTable> tables = new ArrayList<>();

    /** The database the registered tables were last checked in. */
    private SQLiteDatabase checkedDb;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    public synchronized void registerTable(DatabaseTable table) {
        tables.add(table);
        if (checkedDb != null) {
            ensureTable(checkedDb, table);
        }
    }

    public synchronized SQLiteDatabase getDatabase() {
        SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
        if (db != checkedDb) {
            for (DatabaseTable table : tables) {
                ensureTable(db, table);
            }
            checkedDb = db;
        }
        return db;
    }

    private static void ensureTable(SQLiteDatabase db, DatabaseTable table) {
        String name = table.getTableName();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + VERSIONS_TABLE + " (name TEXT PRIMARY KEY, version INTEGER)");
        if (table.getVersion() == recordedVersion(db, name) && tableExists(db, name)) {
            return;
        }
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS " + name);
            db.execSQL(table.getCreateTableSql());
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("version", table.getVersion());
            db.insertWithOnConflict(VERSIONS_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The version recorded for the table, or -1 when none is.
     */
    private static int recordedVersion(SQLiteDatabase db, String name) {
        Cursor cursor = db.rawQuery("SELECT version FROM " + VERSIONS_TABLE + " WHERE name = ?", new String[] { name });
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    private static boolean tableExists(SQLiteDatabase db, String name) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] { name });
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
