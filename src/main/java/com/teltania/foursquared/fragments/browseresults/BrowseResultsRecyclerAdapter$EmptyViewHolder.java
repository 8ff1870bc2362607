/*
 * Holds the message and action button of the row shown when the browse results list has no items,
 * bound once from the inflated row in the constructor.
 */
package com.teltania.foursquared.fragments.browseresults;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.teltania.foursquared.R;

class BrowseResultsRecyclerAdapter$EmptyViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvEmpty) TextView emptyTextView;
    @BindView(R.id.btnEmpty) Button emptyButton;

    public BrowseResultsRecyclerAdapter$EmptyViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
