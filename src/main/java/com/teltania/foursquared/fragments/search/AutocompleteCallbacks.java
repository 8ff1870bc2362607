package com.teltania.foursquared.fragments.search;

import com.ixtaren.common.api.ExploreArgs.ExploreArgsBuilder;

/**
 * The screen holding the autocomplete list (SearchFragment): it opens the results of a picked
 * suggestion or quick search and leaves the search screen.
 */
public interface AutocompleteCallbacks {
    void launchExploreResults(ExploreArgsBuilder exploreArgs);

    void closeScreen();
}
