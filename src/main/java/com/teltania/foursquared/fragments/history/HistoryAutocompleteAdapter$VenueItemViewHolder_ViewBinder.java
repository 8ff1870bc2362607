/*
 * ButterKnife view binding for HistoryAutocompleteAdapter.VenueItemViewHolder: bind wraps the
 * holder, finder and source in an Unbinder that the caller keeps to release the bindings.
 */
package com.teltania.foursquared.fragments.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryAutocompleteAdapter$VenueItemViewHolder_ViewBinder implements ViewBinder<HistoryAutocompleteAdapter.VenueItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final HistoryAutocompleteAdapter.VenueItemViewHolder target,
      Object source) {
    return new VenueItemViewHolderUnbinder<>(target, finder, source);
  }
}
