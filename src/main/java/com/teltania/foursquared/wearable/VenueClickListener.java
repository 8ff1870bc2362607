/*
 * Plays the venue reveal animation on a view click, the same call VenueActivityActionCallback
 * makes for a venue click.
 */
package com.teltania.foursquared.wearable;

import android.view.View;

class VenueClickListener implements View.OnClickListener {
  final VenueActivity activity;

  VenueClickListener(VenueActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.animateReveal();
  }
}
