package com.ixtaren.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.core.db.FSUserContract;
import com.ixtaren.core.db.FSUserDatabaseHelper;
import com.ixtaren.lib.types.User;

import rx.Observable;

/**
 * Reads and writes the stored accounts (the fsuser table): the account this app keeps for
 * "continue as" sign-in, and the rows of companion apps on the same device.
 */
public final class UserDbHelper {

    /** The row key of this app's stored account. */
    static final String APP_KEY = "batman";

    private static FSUserDatabaseHelper helper;
    private static Context helperContext;

    private UserDbHelper() {
    }

    private static synchronized SQLiteDatabase db(Context context) {
        Context appContext = context.getApplicationContext();
        // One helper per application; a new application (e.g. in tests) gets its own.
        if (helper == null || helperContext != appContext) {
            helper = new FSUserDatabaseHelper(appContext);
            helperContext = appContext;
        }
        return helper.getWritableDatabase();
    }

    /**
     * The newest stored account that has a token, or null. Row order: app, user id, name, photo,
     * token.
     */
    private static String[] storedAccount(Context context) {
        Cursor cursor = db(context).query(FSUserContract.TABLE,
                new String[]{FSUserContract.COLUMN_APP, FSUserContract.COLUMN_USER_ID,
                        FSUserContract.COLUMN_USER_NAME, FSUserContract.COLUMN_USER_PHOTO,
                        FSUserContract.COLUMN_AUTH_TOKEN},
                "IFNULL(" + FSUserContract.COLUMN_AUTH_TOKEN + ", '') != ''", null, null, null,
                FSUserContract.COLUMN_ID + " DESC", "1");
        try {
            if (cursor.moveToFirst()) {
                return new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)};
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * This app's row as user id and token, or null when it has none.
     */
    private static String[] ownAccount(Context context) {
        Cursor cursor = db(context).query(FSUserContract.TABLE,
                new String[]{FSUserContract.COLUMN_USER_ID, FSUserContract.COLUMN_AUTH_TOKEN},
                FSUserContract.COLUMN_APP + " = ?", new String[]{APP_KEY}, null, null, null);
        try {
            return cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1)} : null;
        } finally {
            cursor.close();
        }
    }

    public static boolean hasStoredUser(Context context) {
        return storedAccount(context) != null;
    }

    public static String getStoredUserId(Context context) {
        String[] account = storedAccount(context);
        return account != null ? account[1] : null;
    }

    public static String getStoredUserName(Context context) {
        String[] account = storedAccount(context);
        return account != null ? account[2] : null;
    }

    /**
     * The stored user's photo as JSON, or null.
     */
    public static String getStoredUserPhoto(Context context) {
        String[] account = storedAccount(context);
        return account != null ? account[3] : null;
    }

    public static String getStoredAuthToken(Context context) {
        String[] account = storedAccount(context);
        return account != null ? account[4] : null;
    }

    /**
     * True when this app has a stored account with a token.
     */
    public static boolean isBatmanLoggedIn(Context context) {
        String[] own = ownAccount(context);
        return own != null && !TextUtils.isEmpty(own[1]);
    }

    /**
     * The anonymous sign-in is offered only on a device without a stored account.
     */
    public static boolean shouldHideAnonymousLogin(Context context) {
        return hasStoredUser(context);
    }

    /**
     * Emits true when this app's stored account no longer carries the current session's token,
     * i.e. the user was signed out elsewhere. Emits false while they agree or nothing is stored.
     */
    public static Observable<Boolean> observeUser(final Context context) {
        final Context appContext = context.getApplicationContext();
        return Observable.fromCallable(() -> {
            CurrentUserHolder holder = CurrentUserHolder.getInstance();
            if (!holder.isLoggedIn()) {
                return false;
            }
            String[] own = ownAccount(appContext);
            return own != null && !TextUtils.equals(own[1], holder.getAuthToken());
        });
    }

    /**
     * Emits true when this app's stored account now belongs to another user than the current
     * one, so screens of the old user should make way for the main screen.
     */
    public static Observable<Boolean> shouldReturnToMain(final Context context) {
        final Context appContext = context.getApplicationContext();
        return Observable.fromCallable(() -> {
            String currentUserId = CurrentUserHolder.getInstance().getUserId();
            String[] own = ownAccount(appContext);
            return currentUserId != null && own != null && own[0] != null && !own[0].equals(currentUserId);
        });
    }

    /**
     * Removes every stored account.
     */
    public static void clearUserData(Context context) {
        db(context).delete(FSUserContract.TABLE, null, null);
    }

    /**
     * The SIM operator's MCC+MNC code, or null when there is none.
     */
    public static String getCarrierCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = manager != null ? manager.getSimOperator() : null;
        return TextUtils.isEmpty(code) ? null : code;
    }

    /**
     * Stores this app's account: the user, the token and the device id the server gave it.
     */
    public static void saveUniqueDevice(Context context, String authToken, String uniqueDevice, User user) {
        ContentValues values = new ContentValues();
        values.put(FSUserContract.COLUMN_APP, APP_KEY);
        values.put(FSUserContract.COLUMN_AUTH_TOKEN, authToken);
        values.put(FSUserContract.COLUMN_UNIQUE_DEVICE, uniqueDevice);
        if (user != null) {
            values.put(FSUserContract.COLUMN_USER_ID, user.getId());
            values.put(FSUserContract.COLUMN_USER_NAME, displayName(user));
            values.put(FSUserContract.COLUMN_USER_PHOTO, user.getPhoto() != null ? new Gson().toJson(user.getPhoto()) : null);
            values.put(FSUserContract.COLUMN_ANONYMOUS, user.isAnonymous() ? 1 : 0);
        }
        db(context).insertWithOnConflict(FSUserContract.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static String displayName(User user) {
        String first = user.getFirstname();
        String last = user.getLastname();
        if (TextUtils.isEmpty(last)) {
            return first;
        }
        return TextUtils.isEmpty(first) ? last : first + " " + last;
    }
}
