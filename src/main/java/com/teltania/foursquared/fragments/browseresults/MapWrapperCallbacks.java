package com.teltania.foursquared.fragments.browseresults;

import com.ixtaren.common.widget.MapFrameLayout;

/**
 * Hears the end of each touch on the browse map, so the camera change it causes is taken as the
 * user's own move.
 */
final class MapWrapperCallbacks implements MapFrameLayout.MapDragListener {
    private final BrowseResultsMapFragment fragment;

    MapWrapperCallbacks(BrowseResultsMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapDragFinished() {
        fragment.awaitingCameraIdle = true;
    }
}
