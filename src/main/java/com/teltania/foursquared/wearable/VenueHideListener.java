/*
 * Removes the venue list once a hide animation finishes.
 */
package com.teltania.foursquared.wearable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class VenueHideListener extends AnimatorListenerAdapter {
  final VenueActivity activity;

  VenueHideListener(VenueActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // 8 is View.GONE, so the list also stops taking layout space.
    this.activity.lvVenue.setVisibility(8);
  }
}
