package com.ixtaren.core.db;

import android.net.Uri;

/**
 * The stored-account table shared through FSUserContentProvider: one row per app that has a
 * signed-in user.
 */
public final class FSUserContract {

    public static final String AUTHORITY = "com.ixtaren.core.db.fsuser";
    public static final String TABLE = "fsuser";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

    public static final String COLUMN_ID = "_id";
    /** Which app stored the row, e.g. "batman". */
    public static final String COLUMN_APP = "app";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_USER_NAME = "user_name";
    /** The user's photo as JSON. */
    public static final String COLUMN_USER_PHOTO = "user_photo";
    public static final String COLUMN_AUTH_TOKEN = "auth_token";
    public static final String COLUMN_UNIQUE_DEVICE = "unique_device";
    public static final String COLUMN_ANONYMOUS = "anonymous";

    private FSUserContract() {
    }
}
