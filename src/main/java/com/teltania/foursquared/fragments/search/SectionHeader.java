package com.teltania.foursquared.fragments.search;

import com.ixtaren.lib.types.FoursquareType;

/**
 * A titled section of the search list.
 */
public class SectionHeader implements FoursquareType {

    private final String title;

    public SectionHeader(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
