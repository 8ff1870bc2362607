package com.teltania.foursquared.util;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.teltania.foursquared.PreferenceActivity;
import com.teltania.foursquared.R;

/**
 * The Me screen's action items: the avatar (id 7) and notifications (id 8), which the screen gives
 * their own views, and settings (id 9).
 */
public final class MenuUtil {

    public static final int ITEM_AVATAR = 7;
    public static final int ITEM_NOTIFICATIONS = 8;
    public static final int ITEM_SETTINGS = 9;

    private MenuUtil() {
    }

    public static void addItems(Menu menu) {
        menu.add(Menu.NONE, ITEM_AVATAR, Menu.NONE, R.string.me_title)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, ITEM_NOTIFICATIONS, Menu.NONE, R.string.notifications)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, ITEM_SETTINGS, Menu.NONE, R.string.settings)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    /**
     * Opens settings for a signed-in user. Returns false for anything else, and for settings
     * chosen by an anonymous user, whom the caller offers signup instead.
     */
    public static boolean handleItemSelected(Activity activity, MenuItem item) {
        if (activity != null && item.getItemId() == ITEM_SETTINGS && !AuthorInteractionMapper.isAnonymous()) {
            activity.startActivity(new Intent(activity, PreferenceActivity.class));
            return true;
        }
        return false;
    }
}
