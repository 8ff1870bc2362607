package com.teltania.foursquared.explore.map;

import android.view.View;

import com.ixtaren.lib.types.BrowseExplorePivot;

/**
 * Implemented by a map screen whose swipeable cards (child fragments) hand their views back to it,
 * and whose pivots and search button report here.
 */
public interface ExploreMapCallbacks {

    /**
     * Registers the view of the card shown at the pager position.
     */
    void setPageView(int position, View view);

    /**
     * A card's view is ready: by default it is registered as the page view of its position.
     */
    default void bindCard(int position, View view) {
        setPageView(position, view);
    }

    /**
     * A pivot at the index was chosen. By default it is passed on as a pivot change.
     */
    default void onPivotSelected(int index, BrowseExplorePivot pivot) {
        onPivotChanged(index, pivot);
    }

    default void onPivotChanged(int index, BrowseExplorePivot pivot) {
    }

    /**
     * The user asked to search the area the map shows.
     */
    default void onSearchAreaRequested() {
    }
}
