/*
 * Supplies ButterKnife's binding step for the fragment itself, returning as the Unbinder a new
 * FixedVenueListFragment_ViewBinding built from the target, finder and source.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FixedVenueListFragment_ViewBinder implements ViewBinder<FixedVenueListFragment> {
  @Override
  public Unbinder bind(final Finder finder, final FixedVenueListFragment target, Object source) {
    return new FixedVenueListFragment_ViewBinding<>(target, finder, source);
  }
}
