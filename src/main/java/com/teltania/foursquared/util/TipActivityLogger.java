/*
 * Sends the tip activity screen's menu analytics through the shared ActionLogger: one impression
 * event when the menu is set up, and one click event for each chosen item.
 */
package com.teltania.foursquared.util;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.util.analytics.ActionFactory;

/**
 * Logs the tip activity screen's menu: that it was shown, and which item was chosen.
 */
public final class TipActivityLogger {

    private TipActivityLogger() {
    }

    public static void addMenuItems(Menu menu, String view, String section) {
        // Only logs the impression and leaves the menu passed in unchanged.
        ActionLogger.getInstance().log(ActionFactory.build(view, section, "menu", null, "impression"));
    }

    public static void onMenuItemSelected(Context context, MenuItem item, String view) {
        // The chosen item's id goes into the click event as its "item" detail.
        ActionLogger.getInstance().log(ActionFactory.detail(
                ActionFactory.build(view, null, "menu", null, "click"), "item", item.getItemId()));
    }
}
