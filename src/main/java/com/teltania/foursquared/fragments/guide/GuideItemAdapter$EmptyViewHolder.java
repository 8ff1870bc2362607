/*
 * Holds the text view shown for an empty guide list; the constructor binds tvTitle from the
 * inflated item view so the adapter can set its text.
 */
package com.teltania.foursquared.fragments.guide;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.teltania.foursquared.R;

class GuideItemAdapter$EmptyViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvEmptyFoursquare)
    TextView tvTitle;

    GuideItemAdapter$EmptyViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
