/*
 * Holds the icon and name views of one homepage chicklet item, looked up once when the holder is
 * built.
 */
package com.teltania.foursquared.wearable.adapter;

import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.x;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class HomepageAdapter$ChickletViewHolder extends x {
    @BindView(com.teltania.foursquared.R.id.ivIcon)
    CircledImageView icon;
    @BindView(com.teltania.foursquared.R.id.tvName)
    TextView name;

    public HomepageAdapter$ChickletViewHolder(View itemView) {
      super(itemView);
      // ButterKnife.bind fills the @BindView fields from itemView; the fields stay non-private
      // because ButterKnife sets them directly.
      ButterKnife.bind(this, itemView);
    }
  }
