/*
 * Defines version 1 of the account database. SQLiteOpenHelper calls onCreate the first time the
 * file is opened, and calls onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package com.ixtaren.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the stored-account database and creates its single fsuser table.
 */
public class FSUserDatabaseHelper extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "fsuser.db";
    static final int DATABASE_VERSION = 1;

    public FSUserDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE app column holds one row per app, so a second plain insert for the same app
        // fails on the constraint. anonymous is 0 unless set.
        db.execSQL("CREATE TABLE " + FSUserContract.TABLE + " ("
                + FSUserContract.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + FSUserContract.COLUMN_APP + " TEXT NOT NULL UNIQUE, "
                + FSUserContract.COLUMN_USER_ID + " TEXT, "
                + FSUserContract.COLUMN_USER_NAME + " TEXT, "
                + FSUserContract.COLUMN_USER_PHOTO + " TEXT, "
                + FSUserContract.COLUMN_AUTH_TOKEN + " TEXT, "
                + FSUserContract.COLUMN_UNIQUE_DEVICE + " TEXT, "
                + FSUserContract.COLUMN_ANONYMOUS + " INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade drops the table and builds it again. Raising DATABASE_VERSION therefore
        // deletes every stored account.
        db.execSQL("DROP TABLE IF EXISTS " + FSUserContract.TABLE);
        onCreate(db);
    }
}
