package com.teltania.foursquared.fragments.browseresults;

import android.view.View;

/**
 * The map screen whose gallery holds BrowseResultsMapCardFragments: told of each card's view once
 * it exists.
 */
public interface MapCardHost {
    void onCardSelected(int position, View view);
}
