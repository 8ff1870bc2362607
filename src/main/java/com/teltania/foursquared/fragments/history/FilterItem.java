package com.teltania.foursquared.fragments.history;

import com.ixtaren.lib.types.FoursquareType;

/**
 * Filter bar row. Type 0 is shown while only unrated visits are listed, type 1 while all are.
 */
public class FilterItem implements FoursquareType {
    private final int filterType;

    public FilterItem(int filterType) {
        this.filterType = filterType;
    }

    public int getFilterType() {
        return filterType;
    }
}
