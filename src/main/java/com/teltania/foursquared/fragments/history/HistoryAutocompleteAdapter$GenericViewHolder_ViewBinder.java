/*
 * ButterKnife view binding for HistoryAutocompleteAdapter.GenericViewHolder: bind wraps the
 * holder, finder and source in an Unbinder that the caller keeps to release the bindings.
 */
package com.teltania.foursquared.fragments.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryAutocompleteAdapter$GenericViewHolder_ViewBinder implements ViewBinder<HistoryAutocompleteAdapter.GenericViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final HistoryAutocompleteAdapter.GenericViewHolder target,
      Object source) {
    return new GenericViewHolderUnbinder<>(target, finder, source);
  }
}
