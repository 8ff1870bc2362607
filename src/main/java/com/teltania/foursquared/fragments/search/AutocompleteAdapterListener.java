package com.teltania.foursquared.fragments.search;

/**
 * Told which row of the autocomplete list was picked: a suggestion, a quick search, a venue or the
 * "see more" button (answered with AutocompleteRecyclerAdapter.replaceQuickSearches). The rows
 * are those of the search list, so the row listeners serve both.
 */
public interface AutocompleteAdapterListener extends SearchListener {
}
