/*
 * Turns a tap on a browse card's VenueTipView into opening the item's venue through the card
 * fragment, with null as the second argument.
 */
package com.teltania.foursquared.fragments;

import com.ixtaren.lib.types.BrowseExploreItem;
import com.teltania.foursquared.widget.VenueTipView;

/**
 * A tap on a browse map card opens its venue.
 */
class VenueTipClickListener extends VenueTipView.ActionListener {

    private final BrowseItemCardFragment fragment;

    VenueTipClickListener(BrowseItemCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBrowseItemClicked(BrowseExploreItem item) {
        fragment.openVenue(item.getVenue(), null);
    }
}
