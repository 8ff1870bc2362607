/*
 * Shows one tip as a VenueTipView. Each bind applies the adapter's shared static view config and
 * then hands over the tip with its action callback.
 */
package com.teltania.foursquared.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.types.Tip;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.TipActionCallback;
import com.teltania.foursquared.widget.VenueTipView;

class VenueTipsRecyclerAdapter2$TipViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.vtvItem) VenueTipView vtvItem;

    VenueTipsRecyclerAdapter2$TipViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    void bindTip(Tip tip, TipActionCallback callback) {
        // The same static config object is set on every bind, before setTip, so every tip row uses
        // one setup.
        vtvItem.setViewConfig(VenueTipsRecyclerAdapter2.tipViewConfig);
        vtvItem.setTip(tip, callback);
    }
}
