package com.teltania.foursquared.util;

import com.teltania.foursquare.types.ListItem;
import com.teltania.foursquare.types.Tip;

/**
 * Helpers for tips of the older API.
 */
public class TipUtils {

    public static final String TIP_STATUS_TODO = "todo";
    public static final String TIP_STATUS_DONE = "done";

    /**
     * True when the signed-in user has this tip on the to-do list.
     */
    public static boolean isTodo(Tip tip) {
        return tip != null && TIP_STATUS_TODO.equals(tip.getStatus());
    }

    /**
     * True when the signed-in user has marked this tip done.
     */
    public static boolean isDone(Tip tip) {
        return tip != null && TIP_STATUS_DONE.equals(tip.getStatus());
    }

    /**
     * The tip as a list item, so that the list item screen can show it: the tip with its author,
     * venue, time and the user's to-do and done marks.
     */
    public static ListItem convertToListItem(Tip tip) {
        ListItem item = new ListItem();
        item.setId(tip.getId());
        item.setCreatedAt(tip.getCreatedAt());
        item.setUser(tip.getUser());
        item.setTip(tip);
        item.setVenue(tip.getVenue());
        item.setTodo(isTodo(tip));
        item.setDone(isDone(tip));
        return item;
    }
}
