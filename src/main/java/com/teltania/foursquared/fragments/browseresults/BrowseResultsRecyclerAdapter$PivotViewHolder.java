/*
 * Holds the title of a section row, which the adapter fills from an item's annotated group name
 * text and entities.
 */
package com.teltania.foursquared.fragments.browseresults;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;

class BrowseResultsRecyclerAdapter$PivotViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvTitle)
    StyledTextViewWithSpans title;

    public BrowseResultsRecyclerAdapter$PivotViewHolder(View view) {
        super(view);

        ButterKnife.bind(this, view);
    }
}
