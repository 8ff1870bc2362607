/*
 * Binder for VenueItemViewHolder: bind creates the matching _ViewBinding from target, finder and
 * source object and returns it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AutocompleteRecyclerAdapter$VenueItemViewHolder_ViewBinder implements ViewBinder<AutocompleteRecyclerAdapter.VenueItemViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final AutocompleteRecyclerAdapter.VenueItemViewHolder target, Object source) {
    return new AutocompleteRecyclerAdapter$VenueItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
