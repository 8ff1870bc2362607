/*
 * Implements ButterKnife's ViewBinder for the history list's filter-bar holder. It hands the
 * finder, the target holder and the source to a new FilterBarBinder and returns that object as the
 * Unbinder.
 */
package com.teltania.foursquared.fragments.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryRecyclerAdapter$HistoryFilterBarHolder_ViewBinder
  implements ViewBinder<HistoryRecyclerAdapter.HistoryFilterBarHolder> {
  @Override
  public Unbinder bind(final Finder finder,
      final HistoryRecyclerAdapter.HistoryFilterBarHolder target, Object source) {
    return new FilterBarBinder<>(target, finder, source);
  }
}
