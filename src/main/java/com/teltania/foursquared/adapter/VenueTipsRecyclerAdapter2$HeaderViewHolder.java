/*
 * Holds a tip group header row whose only content is a title. ButterKnife fills tvTitle in the
 * constructor, and bindTitle then writes the adapter's Spannable into it.
 */
package com.teltania.foursquared.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltania.foursquared.R;

class VenueTipsRecyclerAdapter2$HeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvTitle) TextView tvTitle;

    VenueTipsRecyclerAdapter2$HeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Taking a Spannable keeps any styling spans on the title, because setText stores the text as
     * a CharSequence.
     */
    public void bindTitle(Spannable spannable) {
        tvTitle.setText(spannable);
    }
}
