/*
 * ButterKnife view binding for HistoryAutocompleteAdapter.HeaderItemViewHolder: bind wraps the
 * holder, finder and source in an Unbinder that the caller keeps to release the bindings later.
 */
package com.teltania.foursquared.fragments.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryAutocompleteAdapter$HeaderItemViewHolder_ViewBinder implements ViewBinder<HistoryAutocompleteAdapter.HeaderItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final HistoryAutocompleteAdapter.HeaderItemViewHolder target,
      Object source) {
    return new HeaderItemViewHolderUnbinder<>(target, finder, source);
  }
}
