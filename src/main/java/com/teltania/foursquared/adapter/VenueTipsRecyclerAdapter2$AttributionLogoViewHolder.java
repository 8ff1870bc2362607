/*
 * Holds one attribution logo row of the tips list, with ButterKnife filling the view field in the
 * constructor. The adapter sets the logo on that field directly.
 */
package com.teltania.foursquared.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.AttributionLogoView;

class VenueTipsRecyclerAdapter2$AttributionLogoViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.view) AttributionLogoView view;

    VenueTipsRecyclerAdapter2$AttributionLogoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
