/*
 * Implements ButterKnife's ViewBinder for VenueActivity by creating a VenueActivityUnbinder, whose
 * constructor fills the view fields at bind time.
 */
package com.teltania.foursquared.wearable;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueActivity_ViewBinder implements ViewBinder<VenueActivity> {
  @Override public Unbinder bind(Finder finder, VenueActivity target, Object source) {
    return new VenueActivityUnbinder<>(target, finder, source);
  }
}
