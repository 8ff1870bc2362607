package com.teltania.foursquared.fragments.browseresults;

import com.ixtaren.lib.types.SuggestedModifications;
import com.ixtaren.network.BrowseResponse;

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

    /** Asks for the page before the current one. */
    void onPreviousPage();

    /** How a results request ended; its error, if any, is shown. */
    void onBrowseResponse(BrowseResponse response);

    boolean isLikedFilterOn();

    boolean isSavedFilterOn();

    /**
     * The list scrolled by dy; forceShow is set while its first row is still laid out, so the
     * toolbars come back.
     */
    void onScrolled(int dy, boolean forceShow);

    /** The list is back at its top. */
    void resetToolbarPositions();
}
