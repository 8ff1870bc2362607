/*
 * Row holder for the beacon list whose constructor binds the tvBeaconText field from the given row
 * view through ButterKnife.
 */
package com.teltania.foursquared.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class BeaconDebugFragment$ViewHolder {
  @BindView(R.id.tvBeaconText) TextView tvBeaconText;

  public BeaconDebugFragment$ViewHolder(View view) {
    ButterKnife.bind(this, view);
  }
}
