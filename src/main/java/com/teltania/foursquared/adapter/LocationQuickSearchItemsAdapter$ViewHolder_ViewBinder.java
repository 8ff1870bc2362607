package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LocationQuickSearchItemsAdapter$ViewHolder_ViewBinder implements ViewBinder<LocationQuickSearchItemsAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, LocationQuickSearchItemsAdapter.ViewHolder target, Object source) {
    // Creates the unbinder for LocationQuickSearchItemsAdapter.ViewHolder from target, finder and
    // source.
    return new LocationViewHolderUnbinder<>(target, finder, source);
  }
}
