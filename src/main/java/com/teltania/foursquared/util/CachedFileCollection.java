/*
 * Maps a fixed set of named cache files for logged-in data, each with its own format version, onto
 * CachedFile. Each save or load wrapper builds a new CachedFile for its name and version, so no
 * state is held between calls. Every failure is swallowed: saves silently do nothing and loads
 * return null. All loads but one parse the body into a ResponseV2 with the caller's parser, while
 * the unread-count load returns the raw text. deleteAll removes all seven files.
 */
package com.teltania.foursquared.util;

import android.content.Context;

import com.teltania.foursquare.parsers.json.Parser;
import com.teltania.foursquare.types.FoursquareType;
import com.teltania.foursquare.types.ResponseV2;

/**
 * Class takes care of serializing and storing a json file for JSONified data objects.
 * 
 */
public class CachedFileCollection {

    private static final String TAG = "CachedFileCollection";

    public static final String FILE_USER_LOGGED_IN = "user-logged-in.json";
    /**
     * Raising a version makes files saved under a lower number load as null, because CachedFile
     * rejects older headers. With every version at 0, no existing file is rejected on version
     * alone; for example, raising the friends version to 1 would reject files whose header is 0.
     */
    public static final int FILE_USER_LOGGED_IN_VERSION = 0;

    public static final String FILE_PLACES_LOGGED_IN = "places-logged-in.json";
    public static final int FILE_PLACES_LOGGED_IN_VERSION = 0;

    public static final String FILE_TODOS_LOGGED_IN = "todos-logged-in.json";
    public static final int FILE_TODOS_LOGGED_IN_VERSION = 0;

    public static final String FILE_FRIENDS_LOGGED_IN = "friends-logged-in.json";
    public static final int FILE_FRIENDS_LOGGED_IN_VERSION = 0;
    
    public static final String FILE_LISTS_LOGGED_IN = "lists-logged-in.json";
    public static final int FILE_LISTS_LOGGED_IN_VERSION = 0;
    
    public static final String FILE_NOTIFICATION_TRAY_LOGGED_IN = "notification-tray-logged-in.json";
    public static final int FILE_NOTIFICATION_TRAY_LOGGED_IN_VERSION = 0;
    
    public static final String FILE_NOTIFICATION_TRAY_UNREAD_COUNT_LOGGED_IN = "notification-tray-unread-count-logged-in.json";
    public static final int FILE_NOTIFICATION_TRAY_UNREAD_COUNT_LOGGED_IN_VERSION = 0;

    /**
     * The private constructor leaves only the static methods in use.
     */
    private CachedFileCollection() {
    }

    public static void saveUserLoggedIn(Context context, String cache) {

        save(context, FILE_USER_LOGGED_IN, FILE_USER_LOGGED_IN_VERSION, cache);
    }

    public static void savePlacesLoggedIn(Context context, String cache) {

        save(context, FILE_PLACES_LOGGED_IN, FILE_PLACES_LOGGED_IN_VERSION, cache);
    }

    public static void saveTodosLoggedIn(Context context, String cache) {

        save(context, FILE_TODOS_LOGGED_IN, FILE_TODOS_LOGGED_IN_VERSION, cache);
    }

    public static void saveFriendsLoggedIn(Context context, String cache) {

        save(context, FILE_FRIENDS_LOGGED_IN, FILE_FRIENDS_LOGGED_IN_VERSION, cache);
    }
    
    public static void saveListsLoggedIn(Context context, String cache) {
    
        save(context, FILE_LISTS_LOGGED_IN, FILE_LISTS_LOGGED_IN_VERSION, cache);
    }
    
    public static void saveNotificationTrayLoggedIn(Context context, String cache) {
    
        save(context, FILE_NOTIFICATION_TRAY_LOGGED_IN, FILE_NOTIFICATION_TRAY_LOGGED_IN_VERSION, cache);
    }
    
    public static void saveNotificationTrayUnreadCountLoggedIn(Context context, String cache) {
    
        save(context, FILE_NOTIFICATION_TRAY_UNREAD_COUNT_LOGGED_IN, FILE_NOTIFICATION_TRAY_UNREAD_COUNT_LOGGED_IN_VERSION, cache);
    }

    /**
     * Shared by all save wrappers. This catch sits on top of CachedFile's own logging catch, so
     * callers never see an exception.
     */
    private static void save(Context context, String filename, int version, String cache) {

        try {

            CachedFile cf = new CachedFile(filename, version);
            cf.save(context, cache);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the file is missing, stale or fails to parse with the given parser, so
     * callers must handle null.
     */
    public static ResponseV2 loadUserLoggedIn(Context context, Parser<? extends FoursquareType> parser) {

        return load(context, FILE_USER_LOGGED_IN, FILE_USER_LOGGED_IN_VERSION, parser);
    }

    public static ResponseV2 loadPlacesLoggedIn(Context context, Parser<? extends FoursquareType> parser) {

        return load(context, FILE_PLACES_LOGGED_IN, FILE_PLACES_LOGGED_IN_VERSION, parser);
    }

    public static ResponseV2 loadTodosLoggedIn(Context context, Parser<? extends FoursquareType> parser) {

        return load(context, FILE_TODOS_LOGGED_IN, FILE_TODOS_LOGGED_IN_VERSION, parser);
    }

    public static ResponseV2 loadFriendsLoggedIn(Context context, Parser<? extends FoursquareType> parser) {

        return load(context, FILE_FRIENDS_LOGGED_IN, FILE_FRIENDS_LOGGED_IN_VERSION, parser);
    }
    
    
    public static ResponseV2 loadListsLoggedIn(Context context, Parser<? extends FoursquareType> parser) {

        return load(context, FILE_LISTS_LOGGED_IN, FILE_LISTS_LOGGED_IN_VERSION, parser);
    }
    
    public static ResponseV2 loadNotificationTrayLoggedIn(Context context, Parser<? extends FoursquareType> parser) {
        
        return load(context, FILE_NOTIFICATION_TRAY_LOGGED_IN, FILE_NOTIFICATION_TRAY_LOGGED_IN_VERSION, parser);
    }

    
    /**
     * Returns the body text unparsed, or null on any failure.
     */
    public static String loadNotificationTrayUnreadCountLoggedIn(Context context) {

        return load(context, FILE_NOTIFICATION_TRAY_UNREAD_COUNT_LOGGED_IN, FILE_NOTIFICATION_TRAY_UNREAD_COUNT_LOGGED_IN_VERSION);
    }

    /**
     * CachedFile's parser load already returns null on failure; this catch covers anything thrown
     * outside it.
     */
    private static ResponseV2 load(Context context, String filename, int version,
            Parser<? extends FoursquareType> parser) {

        ResponseV2 group;

        try {

            CachedFile cf = new CachedFile(filename, version);
            group = cf.load(context, parser);
        } catch (Exception e) {

            group = null;
        }

        return group;
    }
    
    /**
     * String counterpart of the load above, used only for the unread-count file.
     */
    private static String load(Context context, String filename, int version) {

        String str;

        try {

            CachedFile cf = new CachedFile(filename, version);
            str = cf.load(context);
        } catch (Exception e) {
            
            str = null;
        }

        return str;
    }

    /**
     * Must name every filename constant; a cache file left out here would survive deleteAll.
     */
    public static void deleteAll(Context context) {

        delete(context, FILE_USER_LOGGED_IN);
        delete(context, FILE_PLACES_LOGGED_IN);
        delete(context, FILE_TODOS_LOGGED_IN);
        delete(context, FILE_FRIENDS_LOGGED_IN);
        delete(context, FILE_LISTS_LOGGED_IN);
        delete(context, FILE_NOTIFICATION_TRAY_LOGGED_IN);
        delete(context, FILE_NOTIFICATION_TRAY_UNREAD_COUNT_LOGGED_IN);
    }

    /**
     * deleteFile returns false for a file that does not exist, and that result is ignored, so
     * deleting a file that was never written does no harm.
     */
    private static void delete(Context context, String filename) {
        try {

            context.deleteFile(filename);
        } catch (Exception e) {
        }
    }
}
