package com.teltania.foursquared.fragments.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;

/**
 * Holder for venue rows, view type 2, shared by three venue classes. tvTitle takes spans for
 * entity highlighting.
 */
class AutocompleteRecyclerAdapter$VenueItemViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.ivIcon) ImageView ivIcon;
    @InjectView(R.id.tvTitle) StyledTextViewWithSpans tvTitle;
    @InjectView(R.id.tvSubtitle) TextView tvSubtitle;

    public AutocompleteRecyclerAdapter$VenueItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
