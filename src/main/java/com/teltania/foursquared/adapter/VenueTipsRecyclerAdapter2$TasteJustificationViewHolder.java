/*
 * Shows one taste justification line in the tips list. The text is set with its entities so linked
 * parts go through the default link handler. The row is made clickable, with a visible arrow, only
 * when the justification has a target. Clicks go to the adapter's listener together with the row
 * position and the justification.
 */
package com.teltania.foursquared.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.types.VenueTasteJustification;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.LinkifyUtils;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;

class VenueTipsRecyclerAdapter2$TasteJustificationViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rlContent) RelativeLayout rlContent;
    @BindView(R.id.stvwsText) StyledTextViewWithSpans stvwsText;
    @BindView(R.id.ivArrow) ImageView ivArrow;

    VenueTipsRecyclerAdapter2$TasteJustificationViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * position is the adapter position at bind time and is handed to the click listener as it was
     * then.
     */
    public void bindJustification(VenueTasteJustification justification, final TipAdapterListener tipsClickListener, final int position) {
        stvwsText.setTextWithEntities(justification.getText(), justification.getEntities(), LinkifyUtils.getDefaultLinkHandler());
        // A target decides whether the row leads anywhere; without one the row only shows text.
        if (justification.getTarget() != null) {
            rlContent.setOnClickListener(new TasteJustificationClickListener(this, tipsClickListener, position, justification));
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            // Holders are recycled, so the else branch must remove a listener and arrow left over
            // from an earlier justification that had a target.
            rlContent.setOnClickListener(null);
            ivArrow.setVisibility(View.GONE);
        }
    }
}
