/*
 * Fills a VenueActivity's vRoot and lvVenue fields when constructed and nulls them in unbind.
 */
package com.teltania.foursquared.wearable;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class VenueActivityBinder<T extends VenueActivity> implements Unbinder {
  protected T target;

  public VenueActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.vRoot = finder.a(source, 2131624055, "field 'vRoot'", FrameLayout.class);
    target.lvVenue = finder.a(source, 2131624056, "field 'lvVenue'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    target.vRoot = null;
    target.lvVenue = null;
    // With the target gone, calling unbind again throws NullPointerException, since unbind reads
    // the field directly.
    target = null;
  }
}
