/*
 * Supplies ButterKnife's binding step for ExploreItemViewHolder, returning as the Unbinder a new
 * ExploreItemViewHolderBinder built from the holder, finder and source.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FixedVenueListFragment$ExploreItemViewHolder_ViewBinder implements ViewBinder<FixedVenueListFragment.ExploreItemViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final FixedVenueListFragment.ExploreItemViewHolder target, Object source) {
    return new ExploreItemViewHolderBinder<>(target, finder, source);
  }
}
