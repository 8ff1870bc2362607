package com.teltania.foursquared.fragments.browseresults;

import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.GeocoderLocation;

/**
 * What the results list's rows report: a tapped result, a retry after a failed page, the empty
 * state's "search a wider area".
 */
public interface BrowseResultsAdapterListener {
    void onItemClicked(BrowseExploreItem item, String promotedId, String tipId, int position);

    void onRetry();

    void onExpandBounds(GeocoderLocation.Bounds bounds);
}
