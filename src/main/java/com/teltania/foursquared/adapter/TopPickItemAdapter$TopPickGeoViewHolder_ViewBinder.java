/*
 * Hands ButterKnife a GeoViewBinding for a TopPickGeoViewHolder, built from the target holder, the
 * finder and the source object, and returns it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPickItemAdapter$TopPickGeoViewHolder_ViewBinder implements ViewBinder<TopPickItemAdapter.TopPickGeoViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TopPickItemAdapter.TopPickGeoViewHolder target, Object source) {
    return new GeoViewBinding<>(target, finder, source);
  }
}
