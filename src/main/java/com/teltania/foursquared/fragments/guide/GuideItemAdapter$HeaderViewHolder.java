/*
 * Holds the GuideHeaderView for the list-header row; binding in the constructor fills ghvHeader so
 * the adapter can pass it the tip list.
 */
package com.teltania.foursquared.fragments.guide;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.teltania.foursquared.R;

class GuideItemAdapter$HeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.guide_header)
    GuideHeaderView ghvHeader;

    GuideItemAdapter$HeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
