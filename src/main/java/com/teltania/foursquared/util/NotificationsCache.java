package com.teltania.foursquared.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.teltania.foursquare.types.ResponseV2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle the notification cache and setting the notification indicator.
 */
public class NotificationsCache {

    /** The action of the broadcast sent when the unread count changes. */
    public static final String ACTION_UNREAD_COUNT_UPDATED =
            "com.teltania.foursquared.MainActivity.INTENT_ACTION_TITLEBAR_REFRESH_NOTIFICATION_UNREAD_COUNT_STATE";

    private static final String TAG = "NotificationsCache";

    
    /**
     * Does nothing when the response is null, so neither the cache nor the title bar changes.
     */
    public static void setNotificationsUnreadCount(
    		Context context, ResponseV2<?> response, 
    		boolean leaveStickyIfPresent) {
    	if (response != null) {
    		setNotificationsUnreadCount(context, response.getNotificationsUnreadCount(), 
    				leaveStickyIfPresent);
    	}
    }
    
    /**
     * Will save the notifications unread count to the disk cache and broadcast an 
     * intent so the TitleBar refreshes its notifications unread count.
     */
	public static void setNotificationsUnreadCount(
			Context context, int notificationsUnreadCount, 
			boolean leaveStickyIfPresent) {
		saveNotificationsUnreadCountToCache(context, notificationsUnreadCount);
		
		// The same string is both the broadcast action and the extra key, so receivers must read
		// the count under that key.
		Intent intent = new Intent(
				"com.teltania.foursquared.MainActivity.INTENT_ACTION_TITLEBAR_REFRESH_NOTIFICATION_UNREAD_COUNT_STATE");
		intent.putExtra("com.teltania.foursquared.MainActivity.INTENT_ACTION_TITLEBAR_REFRESH_NOTIFICATION_UNREAD_COUNT_STATE", 
				notificationsUnreadCount);
		context.sendBroadcast(intent);
	}    
    
	/**
	 * Negative counts are stored as 0. The value is saved as the JSON text {"unreadCount": n}.
	 */
	private static void saveNotificationsUnreadCountToCache(
			Context context, int notificationsUnreadCount) {
        try {
        	// Make sure the unreadCount isn't negative.
        	if (notificationsUnreadCount < 0) {
        		notificationsUnreadCount = 0;
        	}
        	
    		JSONObject obj = new JSONObject();
    		obj.put("unreadCount", notificationsUnreadCount);
        	CachedFileCollection.saveNotificationTrayUnreadCountLoggedIn(
        			context, obj.toString());
            
        } catch (JSONException ex) {
            Log.e(TAG, "Error saving unread notifications count.", ex);
        }
	}   
	
	/**
	 * Returns 0 when nothing is cached or the cached text is not JSON with an integer unreadCount.
	 */
	public static int getUnreadNotificationCount(Context context) {
		int unreadCount = 0;
		try {
			JSONObject obj = new JSONObject(
				CachedFileCollection.loadNotificationTrayUnreadCountLoggedIn(context));
			unreadCount = obj.getInt("unreadCount");
		} catch (Exception ex) {
			unreadCount = 0;
		}
		return unreadCount;
	}
}
