/*
 * Hands the activity's venue to its adapter, reading the venue when run rather than when built.
 */
package com.teltania.foursquared.wearable;

class VenueLoadRunnable implements Runnable {
  final VenueActivity activity;

  VenueLoadRunnable(VenueActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    this.activity.adapter.setVenue(this.activity.venue);
  }
}
