/*
 * Holds the icon, title and subtitle views of one search-suggestion row. The adapter fills tvTitle
 * with text plus entity spans, and hides ivIcon or tvSubtitle when the suggestion has no icon or
 * no additional text.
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

class AutocompleteRecyclerAdapter$SuggestionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ivIcon) ImageView ivIcon;
    @BindView(R.id.tvTitle) StyledTextViewWithSpans tvTitle;
    @BindView(R.id.tvSubtitle) TextView tvSubtitle;

    public AutocompleteRecyclerAdapter$SuggestionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
