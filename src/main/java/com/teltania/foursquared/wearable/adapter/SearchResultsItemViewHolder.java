/*
 * Row view wrapper that hands the view to the x superclass and adds no state.
 */
package com.teltania.foursquared.wearable.adapter;

import android.support.wearable.view.x;
import android.view.View;

public class SearchResultsItemViewHolder extends x {
    public SearchResultsItemViewHolder(View itemView) {
        super(itemView);
    }
}
