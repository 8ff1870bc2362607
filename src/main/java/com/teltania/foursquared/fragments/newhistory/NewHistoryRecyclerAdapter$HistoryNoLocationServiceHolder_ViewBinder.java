/*
 * Implements ButterKnife's ViewBinder for the location-service holder: bind passes the target,
 * finder and source to a new HistoryNoLocationServiceHolderUnbinder and returns it as the caller's
 * Unbinder.
 */
package com.teltania.foursquared.fragments.newhistory;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewHistoryRecyclerAdapter$HistoryNoLocationServiceHolder_ViewBinder implements ViewBinder<com.teltania.foursquared.fragments.newhistory.NewHistoryRecyclerAdapter.HistoryNoLocationServiceHolder> {
  @Override
  public Unbinder bind(Finder finder, com.teltania.foursquared.fragments.newhistory.NewHistoryRecyclerAdapter.HistoryNoLocationServiceHolder target, Object source) {
    return new HistoryNoLocationServiceHolderUnbinder<>(target, finder, source);
  }
}
