/*
 * Passes a row tap on to the adapter's listener together with the promoted id, tip id and position
 * captured when this listener was made.
 */
package com.teltania.foursquared.fragments.browseresults;

import com.ixtaren.lib.types.BrowseExploreItem;
import com.teltania.foursquared.widget.VenueTipView;

/**
 * A tapped result row, reported with its promotion, tip and position.
 */
class TipClickListener extends VenueTipView.ActionListener {
    private final BrowseResultsRecyclerAdapter adapter;
    private final String promotedId;
    private final String tipId;
    private final int position;

    /**
     * All four values are final, so a row bound to another item needs a new listener to report it.
     */
    TipClickListener(BrowseResultsRecyclerAdapter adapter, String promotedId, String tipId, int position) {
        this.adapter = adapter;
        this.promotedId = promotedId;
        this.tipId = tipId;
        this.position = position;
    }

    @Override
    public void onBrowseItemClicked(BrowseExploreItem item) {
        if (adapter.listener != null) {
            adapter.listener.onItemClicked(item, promotedId, tipId, position);
        }
    }
}
