/*
 * Binds a VenueHeaderViewHolder by creating a VenueHeaderViewHolderUnbinder, whose constructor
 * does all five view lookups; the returned Unbinder releases them later.
 */
package com.teltania.foursquared.wearable.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueDetailAdapter$VenueHeaderViewHolder_ViewBinder implements ViewBinder<VenueDetailAdapter.VenueHeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, VenueDetailAdapter.VenueHeaderViewHolder target, Object source
      ) {
    return new VenueHeaderViewHolderUnbinder<>(target, finder, source);
  }
}
