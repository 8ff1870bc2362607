package com.teltania.foursquared.fragments.browseresults;

import android.view.View;

/**
 * The browse map's "Redo search" button: searches again within the bounds the map shows.
 */
final class RedoSearchClickListener implements View.OnClickListener {
    private final BrowseResultsMapFragment fragment;

    RedoSearchClickListener(BrowseResultsMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.redoSearchInMapBounds();
    }
}
