/*
 * Binds a SimplifiedVenueMenuAndDirectionsView by returning an unbinder built from the target,
 * finder and source. It reads no resources because only views are bound.
 */
package com.teltania.foursquared.fragments.simplifiedvenue;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SimplifiedVenueMenuAndDirectionsView_ViewBinder implements ViewBinder<SimplifiedVenueMenuAndDirectionsView> {
  @Override
  public Unbinder bind(Finder finder, SimplifiedVenueMenuAndDirectionsView target, Object source) {
    return new SimplifiedVenueMenuAndDirectionsViewUnbinder<>(target, finder, source);
  }
}
