/*
 * Implements ButterKnife's ViewBinder for the history header holder: bind passes the target,
 * finder and source to a new HistoryHeaderViewHolderUnbinder and returns it as the caller's
 * Unbinder.
 */
package com.teltania.foursquared.fragments.newhistory;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewHistoryRecyclerAdapter$HistoryHeaderViewHolder_ViewBinder implements ViewBinder<com.teltania.foursquared.fragments.newhistory.NewHistoryRecyclerAdapter.HistoryHeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, com.teltania.foursquared.fragments.newhistory.NewHistoryRecyclerAdapter.HistoryHeaderViewHolder target, Object source) {
    return new HistoryHeaderViewHolderUnbinder<>(target, finder, source);
  }
}
