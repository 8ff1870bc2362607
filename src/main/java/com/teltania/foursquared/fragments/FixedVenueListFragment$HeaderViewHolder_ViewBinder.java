/*
 * Supplies ButterKnife's binding step for HeaderViewHolder, returning as the Unbinder a new
 * HeaderViewHolderBinder built from the holder, finder and source.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FixedVenueListFragment$HeaderViewHolder_ViewBinder implements ViewBinder<FixedVenueListFragment.HeaderViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final FixedVenueListFragment.HeaderViewHolder target, Object source) {
    return new HeaderViewHolderBinder<>(target, finder, source);
  }
}
