/*
 * Connects ButterKnife to HistoryNoLocationServiceHolder: bind creates a
 * HistoryNoLocationServiceAdapterDelegate$HistoryNoLocationServiceHolder_ViewBinding for the
 * holder, finder and source, and the returned Unbinder is what the caller uses to release those
 * view bindings.
 */
package com.teltania.foursquared.fragments.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryNoLocationServiceAdapterDelegate$HistoryNoLocationServiceHolder_ViewBinder implements ViewBinder<HistoryNoLocationServiceAdapterDelegate.HistoryNoLocationServiceHolder> {
  @Override
  public Unbinder bind(Finder finder, HistoryNoLocationServiceAdapterDelegate.HistoryNoLocationServiceHolder target,
      Object source) {
    return new HistoryNoLocationServiceAdapterDelegate$HistoryNoLocationServiceHolder_ViewBinding<>(target, finder, source);
  }
}
