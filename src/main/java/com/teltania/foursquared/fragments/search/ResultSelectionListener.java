package com.teltania.foursquared.fragments.search;

import android.text.TextUtils;

import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.lib.types.Suggestion;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.db.SearchTable;
import com.teltania.foursquared.db.SearchTable$Search;
import com.teltania.foursquared.fragments.parentbrowseresults.BrowseResultsItem;

/**
 * A picked venue opens its page. A picked suggestion, quick search or typed query is kept in the
 * search history, and its browse results open once the screen has faded out.
 */
class ResultSelectionListener implements SearchListener {
    private final SearchFragment2 fragment;

    ResultSelectionListener(SearchFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVenueClicked(Venue venue, String suggestionId) {
        fragment.startActivity(VenueActivity.createIntentForVenue(fragment.getActivity(), venue, "search"));
    }

    @Override
    public void onSuggestionClicked(Suggestion suggestion, String suggestionId) {
        search(suggestion.getFilters(), suggestion.getQueryString());
    }

    @Override
    public void onQuickSearchClicked(ExploreQuickSearch quickSearch) {
        search(quickSearch.getFilters(), quickSearch.getName());
    }

    /**
     * The search screen's list holds no further quick searches behind a "see more" row.
     */
    @Override
    public void onSeeMoreClicked() {
    }

    void searchFor(String query) {
        search(null, query);
    }

    /**
     * Filters of their own are searched as they are; otherwise the text is the query.
     */
    private void search(BrowseExploreFilters filters, String text) {
        if (filters == null) {
            filters = new BrowseExploreFilters();
            filters.setQuery(text);
        }
        if (!TextUtils.isEmpty(text)) {
            SearchTable.saveSearchAsync(SearchTable$Search.createFromQuery(text)).subscribe();
        }
        BrowseResultsItem item = new BrowseResultsItem();
        item.setFilters(filters);
        fragment.animateOutToBrowseResults(item);
    }
}
