/*
 * Holds the button of the see-more row; the adapter sets its label from the number of hidden quick
 * searches and attaches its shared see-more click listener to it.
 */
package com.teltania.foursquared.fragments.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.teltania.foursquared.R;

class AutocompleteRecyclerAdapter$SeeMoreSuggestionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.btnSeeMoreSuggestions) Button btnSeeMoreSuggestions;

    public AutocompleteRecyclerAdapter$SeeMoreSuggestionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
