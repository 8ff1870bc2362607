/*
 * Binds a location autocomplete ViewHolder by creating and returning the matching view binding for
 * the given finder and source; no Resources are read.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LocationAutocompleteResultAdapter$ViewHolder_ViewBinder implements ViewBinder<LocationAutocompleteResultAdapter.ViewHolder> {
  @Override
  public final Unbinder bind(Finder finder, LocationAutocompleteResultAdapter.ViewHolder target, Object source) {
    return new LocationAutocompleteResultAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
