/*
 * Holds the icon, title and subtitle views of one venue row, shared by plain, autocomplete and
 * recently viewed venues; the adapter hides ivIcon when there is no photo and makes tvSubtitle
 * invisible, keeping its space, when the address is empty.
 */
package com.teltania.foursquared.fragments.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;

class AutocompleteRecyclerAdapter$VenueItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ivIcon) ImageView ivIcon;
    @BindView(R.id.tvTitle) StyledTextViewWithSpans tvTitle;
    @BindView(R.id.tvSubtitle) TextView tvSubtitle;

    public AutocompleteRecyclerAdapter$VenueItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
