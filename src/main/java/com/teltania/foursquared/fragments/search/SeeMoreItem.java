package com.teltania.foursquared.fragments.search;

import com.ixtaren.lib.types.FoursquareType;

/**
 * The "see more" row standing for the quick searches not shown yet, with their count.
 */
public class SeeMoreItem implements FoursquareType {

    final int count;

    public SeeMoreItem(int count) {
        this.count = count;
    }
}
