package com.teltania.foursquared.fragments.browseresults;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltania.foursquared.widget.VenueTipView;

/**
 * A result row: the item's venue and tip in a VenueTipView (the row layout's root).
 */
class TipViewHolder extends RecyclerView.ViewHolder {
    final VenueTipView itemView;

    TipViewHolder(View view) {
        super(view);
        itemView = (VenueTipView) view;
    }
}
