/*
 * Opens the tapped card's venue through the map card fragment's static helper, passing the item's
 * venue and the fragment's ulViewConstant.
 */
package com.teltania.foursquared.fragments.browseresults;

import com.ixtaren.lib.types.BrowseExploreItem;
import com.teltania.foursquared.widget.VenueTipView;

/**
 * A tapped map card opens its venue.
 */
class VenueTipCallback extends VenueTipView.ActionListener {
    private final BrowseResultsMapCardFragment fragment;

    VenueTipCallback(BrowseResultsMapCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBrowseItemClicked(BrowseExploreItem item) {
        // ulViewConstant is read at tap time, not at construction.
        BrowseResultsMapCardFragment.callOpenVenue(fragment, item.getVenue(), fragment.ulViewConstant);
    }
}
