package com.teltania.foursquared.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.ActionBarNotificationView;

/**
 * Shared options-menu items of the tab screens: the notifications item (an action view with the
 * unread count) and, on another user's profile, the item for that user (report or remove).
 */
public class MenuHelper {

    /** Item on another user's profile; its screen sets the title and handles it. */
    public static final int MENU_USER_ACTION = 2;
    public static final int MENU_NOTIFICATIONS = 8;

    private MenuHelper() {
    }

    /** Adds the notifications item; tapping it calls the listener. */
    public static void setupMenu(Menu menu, Context context, View.OnClickListener notificationsListener) {
        MenuItem item = menu.add(Menu.NONE, MENU_NOTIFICATIONS, 0, R.string.menu_notifications);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        ActionBarNotificationView view = new ActionBarNotificationView(context);
        view.setOnClickListener(notificationsListener);
        view.updateNotificationCount();
        MenuItemCompat.setActionView(item, view);
    }

    /**
     * Another user's profile gets the user item as its first item; the current user's own profile
     * gets the notifications item.
     */
    public static void addProfileItems(Menu menu, Context context, View.OnClickListener notificationsListener,
            boolean otherUser) {
        if (otherUser) {
            MenuItem item = menu.add(Menu.NONE, MENU_USER_ACTION, 0, R.string.menu_report_user);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_NEVER);
        } else {
            setupMenu(menu, context, notificationsListener);
        }
    }

    /** Handles the notifications item (as when it is picked from the overflow); false for others. */
    public static boolean handleItem(Activity activity, MenuItem item) {
        if (item.getItemId() == MENU_NOTIFICATIONS) {
            View view = MenuItemCompat.getActionView(item);
            if (view != null) {
                view.performClick();
            }
            return true;
        }
        return false;
    }

    public static boolean handleItemSelected(Activity activity, MenuItem item) {
        return handleItem(activity, item);
    }
}
