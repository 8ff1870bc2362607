/*
 * Fills a MapActivity's dismissOverlayView and rootView fields when constructed and nulls them in
 * unbind, holding the target in between so it can clear the same fields.
 */
package com.teltania.foursquared.wearable;

import android.support.wearable.view.DismissOverlayView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class MapActivityBinder<T extends MapActivity> implements Unbinder {
  protected T target;

  public MapActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.dismissOverlayView = finder.a(source, 2131624052, "field 'dismissOverlayView'", DismissOverlayView.class);
    target.rootView = finder.a(source, 2131624050, "field 'rootView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    target.dismissOverlayView = null;
    target.rootView = null;
    // Dropping the target makes a second unbind throw NullPointerException.
    this.target = null;
  }
}
