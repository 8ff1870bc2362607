/*
 * Passes the bounds fixed at construction to the adapter's listener when the empty state's button
 * is tapped.
 */
package com.teltania.foursquared.fragments.browseresults;

import android.view.View;

import com.ixtaren.lib.types.GeocoderLocation;

/**
 * The empty state's button: search again within the wider bounds the server suggested.
 */
class EmptyButtonClickListener implements View.OnClickListener {
    private final BrowseResultsRecyclerAdapter adapter;
    private final GeocoderLocation.Bounds bounds;

    EmptyButtonClickListener(BrowseResultsRecyclerAdapter adapter, GeocoderLocation.Bounds bounds) {
        this.adapter = adapter;
        this.bounds = bounds;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time; if the adapter has none, the tap does nothing.
        if (adapter.listener != null) {
            adapter.listener.onExpandBounds(bounds);
        }
    }
}
