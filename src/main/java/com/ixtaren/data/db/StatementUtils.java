package com.ixtaren.data.db;

import android.database.sqlite.SQLiteStatement;

/**
 * Binds values of a compiled statement that SQLiteStatement has no direct binder for.
 */
public final class StatementUtils {

    private StatementUtils() {
    }

    /**
     * A null string is bound as NULL.
     */
    public static void bind(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * A boolean is stored as 1 or 0.
     */
    public static void bind(SQLiteStatement statement, int index, boolean value) {
        statement.bindLong(index, value ? 1 : 0);
    }
}
