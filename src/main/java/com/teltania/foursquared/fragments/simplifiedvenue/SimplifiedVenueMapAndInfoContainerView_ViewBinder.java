/*
 * Binds a SimplifiedVenueMapAndInfoContainerView by returning an unbinder built from the target,
 * finder and source. Unlike the actions binder, it reads no resources.
 */
package com.teltania.foursquared.fragments.simplifiedvenue;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SimplifiedVenueMapAndInfoContainerView_ViewBinder implements ViewBinder<SimplifiedVenueMapAndInfoContainerView> {
  @Override
  public Unbinder bind(Finder finder, SimplifiedVenueMapAndInfoContainerView target, Object source) {
    return new SimplifiedVenueMapAndInfoContainerViewUnbinder<>(target, finder, source);
  }
}
