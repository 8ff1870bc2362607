package com.teltania.foursquared.widget;

import android.widget.TextView;

import com.ixtaren.lib.types.NotificationTrayItem;

/**
 * Dresses a notification row's action button for the row's action (its label and state).
 */
public interface ActionButtonDecorator {

    void decorate(NotificationTrayItem item, TextView actionButton);
}
