/*
 * For API level 5: notifications are keyed by package name plus number, the no-animation intent
 * flag and transition override are applied, and the real pointer count is returned. The web view
 * and list scrolling methods are inherited no-ops from level 4.
 */
package com.teltania.foursquared.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.MotionEvent;

/**
 * API level 5
 */
public class PlatformLevel5 extends PlatformLevel4 {
    
    @Override
    public void notificationManagerNotify(NotificationManager nm, 
            String targetPackageName, int uniqueNumber, Notification notification) {
        // The tag and number together identify the notification, so the same number under
        // different package names does not collide; cancel must pass the same pair.
        nm.notify(targetPackageName, uniqueNumber, notification);
    }
    
    @Override
    public void notificationManagerCancel(NotificationManager nm, 
            String targetPackageName, int uniqueNumber) {
        nm.cancel(targetPackageName, uniqueNumber);
    }
    
    @Override
    public void addIntentFlagActivityNoAnimation(Intent intent) {
        // Suppresses the transition when the intent starts an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }
    
    @Override
    public void overridePendingTransition(Activity activity) {
        // Passing zeroes disables the transition animation.
        activity.overridePendingTransition(0, 0);
    }
    
    @Override
    public int getPointerCount(MotionEvent event) {
        // Reports every active pointer, so multitouch gestures become visible to callers.
        return event.getPointerCount();
    }
}
