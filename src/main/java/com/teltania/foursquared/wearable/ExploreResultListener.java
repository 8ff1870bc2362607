package com.teltania.foursquared.wearable;

import com.ixtaren.lib.types.BrowseExploreItem;
import com.teltania.foursquared.wearable.adapter.SearchResultsAdapter;

import java.util.ArrayList;

/**
 * ExploreActivity's list clicks: a venue opens its venue screen, the header opens the full-screen
 * map of the results shown.
 */
final class ExploreResultListener implements SearchResultsAdapter.SearchResultsListener {

    private final ExploreActivity activity;

    ExploreResultListener(ExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(BrowseExploreItem item) {
        VenueActivity.start(activity, item);
    }

    @Override
    public void onHeaderClicked() {
        if (activity.loader.results != null) {
            MapActivity.start(activity, new ArrayList<>(activity.loader.results));
        }
    }
}
