/*
 * Binds MapActivity's dismiss overlay and root view when constructed, then nulls those fields and
 * its own target reference on unbind.
 */
package com.teltania.foursquared.wearable;

import android.support.wearable.view.DismissOverlayView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class MapActivityUnbinder<T extends MapActivity> implements Unbinder {
  protected T target;

  public MapActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.dismissOverlayView = finder.findRequiredViewAsType(source, R.id.map_dismiss_overlay, "field 'dismissOverlayView'", DismissOverlayView.class);
    target.rootView = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind because target was cleared by the previous call, so each binding
    // is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dismissOverlayView = null;
    target.rootView = null;

    this.target = null;
  }
}
