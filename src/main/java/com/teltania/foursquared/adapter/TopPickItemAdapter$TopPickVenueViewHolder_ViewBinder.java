/*
 * Hands ButterKnife a VenueViewBinding for a TopPickVenueViewHolder, built from the target holder,
 * the finder and the source object, and returns it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPickItemAdapter$TopPickVenueViewHolder_ViewBinder implements ViewBinder<TopPickItemAdapter.TopPickVenueViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TopPickItemAdapter.TopPickVenueViewHolder target, Object source) {
    return new VenueViewBinding<>(target, finder, source);
  }
}
