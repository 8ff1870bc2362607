package com.teltania.foursquared.fragments.history;

import com.ixtaren.lib.types.FoursquareType;

/**
 * Section header of the history list; the same item is shown in the sticky header while any row
 * of its section is at the top.
 */
public class ListHeaderItem implements FoursquareType {
    private final String title;

    public ListHeaderItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
