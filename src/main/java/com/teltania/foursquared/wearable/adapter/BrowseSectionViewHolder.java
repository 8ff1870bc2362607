/*
 * Wraps a row view for a RecyclerView by passing it to the base holder, adding no fields or
 * behaviour of its own.
 */
package com.teltania.foursquared.wearable.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BrowseSectionViewHolder extends RecyclerView.ViewHolder {
    public BrowseSectionViewHolder(View itemView) {
        super(itemView);
    }
}
