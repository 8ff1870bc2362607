package com.teltania.foursquared.fragments.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltania.foursquared.R;

/**
 * Holder for quick search rows, view type 4. Both fields are injected in the constructor before
 * any bind.
 */
class AutocompleteRecyclerAdapter$QuickSearchViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.ivIcon) ImageView ivIcon;
    @InjectView(R.id.tvName) TextView tvName;

    public AutocompleteRecyclerAdapter$QuickSearchViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
