package com.teltania.foursquared.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.widget.ListView;

/**
 * Abstraction of platform specific code.
 */
public abstract class PlatformLevel {
    
    // Grab the right instance for the current platform.
    public static PlatformLevel platform() {
        // Build.VERSION.SDK is the API level as a string. Parsing throws NumberFormatException if
        // it is not numeric.
        int sdkVersion = new Integer(Build.VERSION.SDK).intValue();
        // Levels 4 to 8 each get their own subclass. Any other level, above 8 or below 4, falls
        // back to PlatformLevel8.
        if (sdkVersion == 4) {
            return new PlatformLevel4();
        } else if (sdkVersion == 5) {
            return new PlatformLevel5();
        } else if (sdkVersion == 6) {
            return new PlatformLevel6();
        } else if (sdkVersion == 7) {
            return new PlatformLevel7();
        } else if (sdkVersion == 8) {
            return new PlatformLevel8();
        } else {
            return new PlatformLevel8();
        }
    }
    
    /**
     * Subclasses implement a method as a no-op, or a fixed value, where their API level lacks the
     * call.
     */
    public abstract void setLoadWithOverviewMode(WebSettings settings);
    
    public abstract void scrollListViewToBottom(ListView listView);
    
    /** 
     * Smoothly scrolls the list to the given position where the platform supports it.
     */
    public abstract void smoothScrollToPosition(ListView listView, int position);
    
    // Notification related methods.
    public abstract void notificationManagerNotify(NotificationManager nm,
            String targetPackageName, int uniqueNumber, Notification notification);
    
    /**
     * Levels below 5 ignore targetPackageName.
     */
    public abstract void notificationManagerCancel(NotificationManager nm, 
            String targetPackageName, int uniqueNumber); 

    // Other.
    public abstract void addIntentFlagActivityNoAnimation(Intent intent);
    
    /**
     * Disables the activity transition animation where the platform supports it.
     */
    public abstract void overridePendingTransition(Activity activity);
    
    /**
     * Returns the event's pointer count where the platform supports multitouch, 
     * and 1 otherwise.
     */
    public abstract int getPointerCount(MotionEvent event);
}
