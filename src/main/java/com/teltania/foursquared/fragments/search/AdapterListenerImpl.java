package com.teltania.foursquared.fragments.search;

import android.text.TextUtils;

import com.ixtaren.common.api.ExploreArgs;
import com.ixtaren.common.api.ExploreArgs.ExploreArgsBuilder;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.lib.types.Suggestion;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.VenueActivity;

/**
 * A picked venue opens its page. A picked suggestion is kept among the saved suggestions and, like
 * a quick search, opens its search results through the parent screen; "see more" shows the further
 * quick searches in place.
 */
class AdapterListenerImpl implements AutocompleteAdapterListener {
    private final AutocompleteFragment fragment;

    AdapterListenerImpl(AutocompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuggestionClicked(Suggestion suggestion, String suggestionId) {
        fragment.viewModel.saveSuggestion(suggestion);
        launch(suggestion.getFilters(), suggestion.getQueryString());
    }

    @Override
    public void onQuickSearchClicked(ExploreQuickSearch quickSearch) {
        launch(quickSearch.getFilters(), quickSearch.getName());
    }

    @Override
    public void onVenueClicked(Venue venue, String suggestionId) {
        fragment.startActivity(VenueActivity.createIntentForVenue(fragment.getActivity(), venue, "autocomplete"));
    }

    @Override
    public void onSeeMoreClicked() {
        fragment.adapter.replaceQuickSearches(fragment.viewModel.getSecondaryQuickSearches());
    }

    /**
     * Filters of their own are searched as they are; otherwise the text is the query.
     */
    private void launch(BrowseExploreFilters filters, String text) {
        if (filters == null) {
            filters = new BrowseExploreFilters();
            filters.setQuery(text);
        }
        ExploreArgsBuilder exploreArgs = new ExploreArgsBuilder();
        exploreArgs.setFilters(filters);
        exploreArgs.setExploreType(ExploreArgs.ExploreType.SEARCH);
        if (!TextUtils.isEmpty(text)) {
            exploreArgs.setSearchTag(text);
        }
        fragment.callbacks.launchExploreResults(exploreArgs);
    }
}
