/*
 * Creates the binding that attaches layout views to an OpinionatorLatLngView and returns it as the
 * Unbinder.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OpinionatorLatLngView_ViewBinder implements ViewBinder<OpinionatorLatLngView> {
  @Override
  public Unbinder bind(Finder finder, OpinionatorLatLngView target, Object source) {
    return new OpinionatorLatLngView_ViewBinding<>(target, finder, source);
  }
}
