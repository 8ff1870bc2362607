package com.teltania.foursquared.util;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import com.teltania.foursquared.R;

/**
 * Menu entries that the screens' option menus share.
 */
public class MenuUtils {

    /** Item id of the settings entry, kept clear of the ids the screens give their own items. */
    public static final int MENU_PREFERENCES = 1000;

    private MenuUtils() {
    }

    /**
     * Adds the entry that opens the app's settings screen.
     */
    public static void addPreferencesToMenu(Activity activity, Menu menu) {
        Intent intent = new Intent().setClassName(activity, "com.teltania.foursquared.PreferenceActivity");
        menu.add(Menu.NONE, MENU_PREFERENCES, Menu.CATEGORY_SECONDARY, R.string.scr8_menu_preferences)
                .setIcon(android.R.drawable.ic_menu_preferences)
                .setIntent(intent);
    }
}
