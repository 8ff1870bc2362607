/*
 * Supplies ButterKnife with a binder for HistoryFragment: bind passes the target, finder and
 * source to a new HistoryFragment_ViewBinding and returns it as the Unbinder.
 */
package com.teltania.foursquared.fragments.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryFragment_ViewBinder implements ViewBinder<com.teltania.foursquared.fragments.history.HistoryFragment> {
  @Override
  public Unbinder bind(Finder finder, com.teltania.foursquared.fragments.history.HistoryFragment target, Object source) {
    return new HistoryFragment_ViewBinding<>(target, finder, source);
  }
}
