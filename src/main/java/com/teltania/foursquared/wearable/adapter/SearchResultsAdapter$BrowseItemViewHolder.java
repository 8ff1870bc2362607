/*
 * Holds the tippets, venue name, rating image and meta info views of one search result row, looked
 * up once when the holder is built.
 */
package com.teltania.foursquared.wearable.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltania.foursquared.wearable.view.SquircleImageView;

public class SearchResultsAdapter$BrowseItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(com.teltania.foursquared.wearable.R.id.tvTippets)
    TextView tvTippets;
    @BindView(com.teltania.foursquared.wearable.R.id.tvVenueName)
    TextView tvVenueName;
    @BindView(com.teltania.foursquared.wearable.R.id.ivVenueRating)
    SquircleImageView ivVenueRating;
    @BindView(com.teltania.foursquared.wearable.R.id.tvMetaInfo)
    TextView tvMetaInfo;

    public SearchResultsAdapter$BrowseItemViewHolder(View itemView) {
      super(itemView);
      // ButterKnife.bind fills each @BindView field from itemView; it must run before any field is
      // read, and the fields cannot be private.
      ButterKnife.bind(this, itemView);
    }
  }
