/*
 * Implements ButterKnife's ViewBinder for VenuePhotoHeader, returning a VenuePhotoHeaderUnbinder
 * built from the target, finder and source so the bindings can be released later.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenuePhotoHeader_ViewBinder implements ViewBinder<VenuePhotoHeader> {
  @Override
  public Unbinder bind(final Finder finder, final VenuePhotoHeader target, Object source) {
    return new VenuePhotoHeaderUnbinder<>(target, finder, source);
  }
}
