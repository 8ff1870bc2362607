package com.teltania.foursquared.fragments.search;

import com.ixtaren.lib.types.FoursquareType;
import com.teltania.foursquared.model.RecentlyViewedSuggestion;
import com.teltania.foursquared.model.RecentlyViewedVenue;

import java.util.Comparator;

/**
 * Orders recently viewed venues and suggestions by when they were viewed, the latest first; items
 * without a time go last.
 */
class FoursquareTypeComparator implements Comparator<FoursquareType> {
    FoursquareTypeComparator(AutocompleteViewModel viewModel) {
    }

    @Override
    public int compare(FoursquareType lhs, FoursquareType rhs) {
        return Long.compare(viewedAt(rhs), viewedAt(lhs));
    }

    private static long viewedAt(FoursquareType item) {
        if (item instanceof RecentlyViewedVenue) {
            return ((RecentlyViewedVenue) item).getViewedAt();
        } else if (item instanceof RecentlyViewedSuggestion) {
            return ((RecentlyViewedSuggestion) item).getViewedAt();
        }
        return Long.MIN_VALUE;
    }
}
