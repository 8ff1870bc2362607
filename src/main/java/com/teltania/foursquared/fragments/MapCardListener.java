package com.teltania.foursquared.fragments;

import com.ixtaren.common.widget.MapFrameLayout;

/**
 * The user moved the browse results map: the next camera change decides whether to offer
 * "redo search".
 */
class MapCardListener implements MapFrameLayout.MapDragListener {

    private final BrowseExploreMapFragment fragment;

    MapCardListener(BrowseExploreMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapDragFinished() {
        fragment.pendingRefresh = true;
    }
}
