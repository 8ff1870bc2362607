/*
 * Hands a RecyclerView row view to the base holder constructor and adds no state or methods beyond
 * that.
 */
package com.teltania.foursquared.wearable.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ExploreSectionViewHolder extends RecyclerView.ViewHolder {
    public ExploreSectionViewHolder(View itemView) {
        super(itemView);
    }
}
