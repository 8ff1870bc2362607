package com.teltania.foursquared.fragments.browseresults;

import com.ixtaren.lib.types.SuggestedModifications;

/**
 * The screen that holds a BrowseResultsFragment: it runs the searches whose results the list
 * shows, and hears how the list is scrolled.
 */
public interface BrowseResultsHost {
    /** Asks for the first page of results (again). */
    void requestBrowseResults();

    /** Asks for the page after the last one shown. */
    void onLoadMore();

    /** Searches again within the wider bounds of the suggested modifications. */
    void onExpandBounds();

    /** The server's suggested changes of the search that found nothing, or null. */
    SuggestedModifications getSuggestedModifications();

    void onFirstPageLoaded();

    boolean isFilteringLikes();

    boolean isFilteringSaves();

    void onResultsScrolled(int scrollOffset, boolean firstRowLaidOut);

    void onScrolledToTop();
}
