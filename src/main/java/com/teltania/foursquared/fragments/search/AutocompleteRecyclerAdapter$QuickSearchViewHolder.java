/*
 * Holds the icon and name views of one quick-search row; the adapter binds an ExploreQuickSearch
 * into them and stores it on the row view as a tag for the shared click listener.
 */
package com.teltania.foursquared.fragments.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.teltania.foursquared.R;

class AutocompleteRecyclerAdapter$QuickSearchViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ivIcon) ImageView ivIcon;
    @BindView(R.id.tvName) TextView tvName;

    public AutocompleteRecyclerAdapter$QuickSearchViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
