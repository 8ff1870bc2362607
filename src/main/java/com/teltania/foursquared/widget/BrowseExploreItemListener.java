package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.BrowseExploreItem;

/**
 * Hears the actions on a row of BrowseExploreListAdapter.
 */
public interface BrowseExploreItemListener {
    void onCheckinClicked(BrowseExploreItem item);
}
