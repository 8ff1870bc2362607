package com.teltania.foursquared.widget;

import android.view.View;

import com.ixtaren.lib.types.NotificationTrayItem;

/**
 * Carries out the action of a notification row's action button (e.g. follow back).
 */
public interface ActionButtonHandler {

    void onActionClicked(NotificationTrayItem item, View actionButton);
}
