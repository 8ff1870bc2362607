/*
 * Sets the venue screen's root background to a given bitmap, packaged as a Runnable so it can run
 * on the thread that owns the view.
 */
package com.teltania.foursquared.wearable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class VenueBackgroundUpdater implements Runnable {
  final VenueActivity activity;
  final Bitmap bitmap;

  VenueBackgroundUpdater(VenueActivity activity, Bitmap bitmap) {
    this.activity = activity;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    this.activity.vRoot.setBackground(new BitmapDrawable(this.activity.getResources(), this.bitmap));
  }
}
