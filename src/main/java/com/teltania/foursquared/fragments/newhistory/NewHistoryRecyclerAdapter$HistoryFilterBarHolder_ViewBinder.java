/*
 * Implements ButterKnife's ViewBinder for the filter bar holder: bind passes the target, finder
 * and source to a new HistoryFilterBarHolderUnbinder and returns it as the caller's Unbinder.
 */
package com.teltania.foursquared.fragments.newhistory;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewHistoryRecyclerAdapter$HistoryFilterBarHolder_ViewBinder implements ViewBinder<com.teltania.foursquared.fragments.newhistory.NewHistoryRecyclerAdapter.HistoryFilterBarHolder> {
  @Override
  public Unbinder bind(Finder finder, com.teltania.foursquared.fragments.newhistory.NewHistoryRecyclerAdapter.HistoryFilterBarHolder target, Object source) {
    return new HistoryFilterBarHolderUnbinder<>(target, finder, source);
  }
}
