/*
 * Holds the VenueTipView for one share row; the constructor binds vtvItem from the inflated view,
 * which the adapter then configures and binds per position.
 */
package com.teltania.foursquared.fragments.guide;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.VenueTipView;

class GuideItemAdapter$ShareItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.vtvItem)
    VenueTipView vtvItem;

    GuideItemAdapter$ShareItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
