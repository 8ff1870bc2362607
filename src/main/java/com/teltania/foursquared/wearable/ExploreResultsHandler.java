package com.teltania.foursquared.wearable;

import android.view.View;

import com.ixtaren.lib.types.BrowseExploreItem;

import java.util.List;

import rx.functions.Action1;

/**
 * Gets the loader's results on the main thread: the loading is over, the list shows them and the
 * map (once ready) gets their markers.
 */
final class ExploreResultsHandler implements Action1<List<BrowseExploreItem>> {

    private final ExploreActivity activity;

    ExploreResultsHandler(ExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(List<BrowseExploreItem> items) {
        activity.progressBar.setVisibility(View.GONE);
        activity.showResults(items);
        activity.updateMap();
    }
}
