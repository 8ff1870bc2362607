/*
 * Binds an ActionViewHolder by creating an ActionViewHolderUnbinder, whose constructor does the
 * view lookups; the returned Unbinder releases them later.
 */
package com.teltania.foursquared.wearable.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueDetailAdapter$ActionViewHolder_ViewBinder implements ViewBinder<VenueDetailAdapter.ActionViewHolder> {
  @Override
  public Unbinder bind(Finder finder, VenueDetailAdapter.ActionViewHolder target, Object source) {
    return new ActionViewHolderUnbinder<>(target, finder, source);
  }
}
