/*
 * The expanded content of a notification. Each setter records an action that RemoteViews applies
 * later, when the notification's views are built from this layout. Text lines and the header image
 * are made visible as they are set, and nothing here hides them again. The action button takes its
 * text, drawables, colours and tap PendingIntent through separate setters.
 */
package com.teltania.foursquared.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.teltania.foursquared.R;

/**
 * The big content view of a visit-ping notification: an optional header image, an icon, title,
 * subtitle, caption/description and byline lines, and one action button. Text lines and the header
 * stay hidden until they are set.
 */
public class ExpandedNotificationRemoteView extends RemoteViews {

    protected ExpandedNotificationRemoteView(Context context) {
        // The layout is resolved from the app's own package, so
        // R.layout.view_expanded_notification_remote must be in this app.
        super(context.getPackageName(), R.layout.view_expanded_notification_remote);
    }

    /**
     * Every text line goes through here, so setting a line, even to null text, makes it visible.
     */
    private void setLine(int viewId, CharSequence text) {
        setTextViewText(viewId, text);
        setViewVisibility(viewId, View.VISIBLE);
    }

    public void setTitle(String title) {
        setLine(R.id.tvNotificationTitle, title);
    }

    public void setSubtitle(String subtitle) {
        setLine(R.id.tvNotificationSubtitle, subtitle);
    }

    public void setCaption(String caption) {
        setLine(R.id.tvNotificationCaption, caption);
    }

    /**
     * This shares the caption view, so whichever of setCaption and setDescription is called last
     * sets the text.
     */
    public void setDescription(String description) {
        setLine(R.id.tvNotificationCaption, description);
    }

    public void setByline(String byline) {
        setLine(R.id.tvNotificationByline, byline);
    }

    public void setIcon(int drawableResId) {
        setImageViewResource(R.id.ivNotificationIcon, drawableResId);
    }

    public void setIconResource(int drawableResId) {
        setIcon(drawableResId);
    }

    public void setHeaderImage(int drawableResId) {
        setImageViewResource(R.id.ivNotificationHeader, drawableResId);
        setViewVisibility(R.id.ivNotificationHeader, View.VISIBLE);
    }

    public void setHeaderColor(int color) {
        // setInt calls the named view method with the colour, and that method has to be one
        // RemoteViews allows calling remotely.
        setInt(R.id.ivNotificationHeader, "setBackgroundColor", color);
    }

    public void setActionText(String text) {
        setTextViewText(R.id.tvNotificationAction, text);
    }

    /**
     * The arguments are drawable resource ids, with 0 leaving a side without a drawable.
     */
    public void setActionCompoundDrawables(int left, int top, int right, int bottom) {
        setTextViewCompoundDrawables(R.id.tvNotificationAction, left, top, right, bottom);
    }

    public void setActionDrawables(int left, int top, int right, int bottom) {
        setActionCompoundDrawables(left, top, right, bottom);
    }

    public void setActionBackground(int drawableResId) {
        setInt(R.id.tvNotificationAction, "setBackgroundResource", drawableResId);
    }

    public void setActionTextColor(int color) {
        setTextColor(R.id.tvNotificationAction, color);
    }

    /**
     * Tapping the action view sends this PendingIntent, and a later call replaces the earlier one.
     */
    public void setActionIntent(PendingIntent intent) {
        setOnClickPendingIntent(R.id.tvNotificationAction, intent);
    }
}
