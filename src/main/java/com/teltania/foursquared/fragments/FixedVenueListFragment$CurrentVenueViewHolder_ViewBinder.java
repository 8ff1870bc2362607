/*
 * Supplies ButterKnife's binding step for CurrentVenueViewHolder, returning as the Unbinder a new
 * FixedVenueListFragment$CurrentVenueViewHolder_ViewBinding built from the holder, finder and
 * source.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FixedVenueListFragment$CurrentVenueViewHolder_ViewBinder implements ViewBinder<FixedVenueListFragment.CurrentVenueViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final FixedVenueListFragment.CurrentVenueViewHolder target, Object source) {
    return new FixedVenueListFragment$CurrentVenueViewHolder_ViewBinding<>(target, finder, source);
  }
}
