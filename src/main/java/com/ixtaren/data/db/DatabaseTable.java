package com.ixtaren.data.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * A table kept in the app's database through {@link DatabaseManager}: its name, the SQL that
 * creates it and its version. A table whose version changes is dropped and created again.
 */
public abstract class DatabaseTable {

    public abstract String getTableName();

    public abstract String getCreateTableSql();

    public abstract int getVersion();

    protected static SQLiteDatabase getWritableDb() {
        return DatabaseManager.getInstance().getDatabase();
    }

    protected static SQLiteDatabase getReadableDb() {
        return DatabaseManager.getInstance().getDatabase();
    }
}
