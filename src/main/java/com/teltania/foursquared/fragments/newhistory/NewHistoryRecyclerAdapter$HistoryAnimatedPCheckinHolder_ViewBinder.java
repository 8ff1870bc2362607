/*
 * Implements ButterKnife's ViewBinder for the animated passive check-in holder: bind passes the
 * target, finder and source to a new HistoryAnimatedPCheckinHolderUnbinder and returns it as the
 * caller's Unbinder.
 */
package com.teltania.foursquared.fragments.newhistory;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewHistoryRecyclerAdapter$HistoryAnimatedPCheckinHolder_ViewBinder implements ViewBinder<com.teltania.foursquared.fragments.newhistory.NewHistoryRecyclerAdapter.HistoryAnimatedPCheckinHolder> {
  @Override
  public Unbinder bind(Finder finder, com.teltania.foursquared.fragments.newhistory.NewHistoryRecyclerAdapter.HistoryAnimatedPCheckinHolder target, Object source) {
    return new HistoryAnimatedPCheckinHolderUnbinder<>(target, finder, source);
  }
}
