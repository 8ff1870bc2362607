package com.teltania.foursquared.fragments;

import com.ixtaren.lib.types.BrowseExploreResult;

/**
 * The screen holding a BrowseSuggestionsFragment: whether it pages and loads, where the list
 * scrolled, and the list's buttons.
 */
public interface BrowseSuggestionsListener {

    boolean isPagingEnabled();

    boolean isLoading();

    void onScrollOffsetChanged(float ratio);

    void onScrollStopped();

    /** The retry button of the failed list. */
    void onRetry();

    /** The button under the recommended tastes. */
    void onAddTastes();

    /** The see-all row under the paged section of the result. */
    void onSeeAll(BrowseExploreResult result);
}
