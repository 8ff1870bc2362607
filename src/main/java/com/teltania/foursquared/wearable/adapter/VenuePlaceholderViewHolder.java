/*
 * Passes a RecyclerView row view to the base holder unchanged and declares nothing else.
 */
package com.teltania.foursquared.wearable.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VenuePlaceholderViewHolder extends RecyclerView.ViewHolder {
    public VenuePlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
