/*
 * Holds the title TextView of one section-header row in the autocomplete list; the adapter
 * inflates header_list_card for it and sets the text from a SectionHeader's title.
 */
package com.teltania.foursquared.fragments.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.teltania.foursquared.R;

class AutocompleteRecyclerAdapter$HeaderItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvListHeaderTitle) TextView tvTitle;

    public AutocompleteRecyclerAdapter$HeaderItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
