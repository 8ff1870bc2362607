/*
 * Baseline for API level 4: features the platform lacks are no-ops, notifications use the id-only
 * NotificationManager calls, and the pointer count is always 1. Higher levels subclass this and
 * override only what they add.
 */
package com.teltania.foursquared.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.widget.ListView;

/**
 * API level 4
 */
public class PlatformLevel4 extends PlatformLevel {
    
    @Override
    public void setLoadWithOverviewMode(WebSettings settings) {
        return;
    }
    
    @Override
    public void scrollListViewToBottom(ListView listView) {
        return;
    }
    
    @Override
    public void smoothScrollToPosition(ListView listView, int position) {
        return;
    }
    
    @Override
    public void notificationManagerNotify(NotificationManager nm, String targetPackageName,
            int uniqueNumber, Notification notification) {
        // The package name is ignored here, so only the number tells notifications apart: two
        // posts with the same number replace each other.
        nm.notify(uniqueNumber, notification);
    }
    
    @Override
    public void notificationManagerCancel(NotificationManager nm, 
            String targetPackageName, int uniqueNumber) {
        // Cancels by number alone, matching the id-only notify above.
        nm.cancel(uniqueNumber);
    }
    
    @Override
    public void addIntentFlagActivityNoAnimation(Intent intent) {
        // nop
    }

    @Override
    public void overridePendingTransition(Activity activity) {
        return;
    }

    @Override
    public int getPointerCount(MotionEvent event) {
        // Multitouch is unavailable at this level, so callers always see a single pointer.
        return 1;
    }

}
