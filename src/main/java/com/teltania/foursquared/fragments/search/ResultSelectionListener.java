package com.teltania.foursquared.fragments.search;

import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.db.SearchTable;
import com.teltania.foursquared.db.SearchTable$Search;
import com.teltania.foursquared.fragments.parentbrowseresults.BrowseResultsItem;

/**
 * A picked venue opens its page; a picked query is kept in the search history and its browse
 * results open once the screen has faded out.
 */
class ResultSelectionListener implements AdapterListener {
    private final SearchFragment2 fragment;

    ResultSelectionListener(SearchFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVenueSelected(Venue venue) {
        fragment.startActivity(VenueActivity.createIntentForVenue(fragment.getActivity(), venue, "search"));
    }

    @Override
    public void onQuerySelected(String query) {
        SearchTable.saveSearchAsync(SearchTable$Search.createFromQuery(query)).subscribe();
        BrowseExploreFilters filters = new BrowseExploreFilters();
        filters.setQuery(query);
        BrowseResultsItem item = new BrowseResultsItem();
        item.setFilters(filters);
        fragment.animateOutToBrowseResults(item);
    }
}
