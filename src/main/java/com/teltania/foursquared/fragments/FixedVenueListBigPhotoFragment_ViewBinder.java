/*
 * Butter Knife binder for FixedVenueListBigPhotoFragment. It creates a
 * FixedVenueListBigPhotoFragmentUnbinder from the target, finder and source.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FixedVenueListBigPhotoFragment_ViewBinder implements ViewBinder<FixedVenueListBigPhotoFragment> {
  @Override
  public Unbinder bind(Finder finder, FixedVenueListBigPhotoFragment target, Object source) {
    return new FixedVenueListBigPhotoFragmentUnbinder(target, finder, source);
  }
}
