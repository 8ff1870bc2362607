/*
 * Implements ButterKnife's ViewBinder for the history list's empty-state holder. It passes the
 * finder, the target holder and the source to a new EmptyHolderBinder and returns that object as
 * the Unbinder.
 */
package com.teltania.foursquared.fragments.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryRecyclerAdapter$HistoryEmptyHolder_ViewBinder
  implements ViewBinder<HistoryRecyclerAdapter.HistoryEmptyHolder> {
  @Override
  public Unbinder bind(final Finder finder, final HistoryRecyclerAdapter.HistoryEmptyHolder target, Object source) {
    return new EmptyHolderBinder<>(target, finder, source);
  }
}
