package com.teltania.foursquared.fragments.parentbrowseresults;

import com.ixtaren.lib.types.BrowseExploreFilters;

/**
 * A browse results search picked from another screen (a search suggestion or an explore query):
 * the filters it searches with, handed to the results screen as its args.
 */
public class BrowseResultsItem {

    private BrowseExploreFilters filters;

    public BrowseExploreFilters getFilters() {
        return filters;
    }

    public void setFilters(BrowseExploreFilters filters) {
        this.filters = filters;
    }

    /**
     * The args the results screen opens with (its "EXTRA_ARGS").
     */
    public ParentBrowseResultsArgs getArgs() {
        ParentBrowseResultsArgs args = new ParentBrowseResultsArgs();
        args.filters = filters;
        return args;
    }
}
