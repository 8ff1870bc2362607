/*
 * Binds VenueActivity's root FrameLayout and venue RecyclerView when constructed, and clears both
 * fields and its target on unbind. onCreate needs these fields bound before it sets the layout
 * manager, adapter and click listener.
 */
package com.teltania.foursquared.wearable;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class VenueActivityUnbinder<T extends VenueActivity> implements Unbinder {
  protected T target;

  public VenueActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.vRoot = finder.findRequiredViewAsType(source, R.id.v_root, "field 'vRoot'", FrameLayout.class);
    target.lvVenue = finder.findRequiredViewAsType(source, R.id.lv_venue, "field 'lvVenue'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vRoot = null;
    target.lvVenue = null;

    this.target = null;
  }
}
