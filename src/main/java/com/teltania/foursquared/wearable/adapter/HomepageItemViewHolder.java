/*
 * Wraps a row view by passing it to the x superclass constructor, adding nothing else.
 */
package com.teltania.foursquared.wearable.adapter;

import android.support.wearable.view.x;
import android.view.View;

public class HomepageItemViewHolder extends x {
    public HomepageItemViewHolder(View itemView) {
        super(itemView);
    }
}
