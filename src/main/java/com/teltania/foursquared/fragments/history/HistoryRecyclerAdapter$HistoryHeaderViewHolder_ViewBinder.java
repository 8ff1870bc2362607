/*
 * Implements ButterKnife's ViewBinder for the history list's stats-header holder. It hands the
 * finder, the target holder and the source to a new HeaderBinder and returns that object as the
 * Unbinder.
 */
package com.teltania.foursquared.fragments.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryRecyclerAdapter$HistoryHeaderViewHolder_ViewBinder
  implements ViewBinder<HistoryRecyclerAdapter.HistoryHeaderViewHolder> {
  @Override
  public Unbinder bind(final Finder finder,
      final HistoryRecyclerAdapter.HistoryHeaderViewHolder target, Object source) {
    return new HeaderBinder<>(target, finder, source);
  }
}
