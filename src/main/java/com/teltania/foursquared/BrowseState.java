package com.teltania.foursquared;

import com.ixtaren.lib.types.BrowseExploreFilters;

/**
 * The filters the browse screens share; the home screen clears them when it is shown.
 */
public final class BrowseState {

    private static final BrowseState INSTANCE = new BrowseState();

    private BrowseExploreFilters filters;

    private BrowseState() {
    }

    public static BrowseState getInstance() {
        return INSTANCE;
    }

    public void setFilters(BrowseExploreFilters filters) {
        this.filters = filters;
    }
}
