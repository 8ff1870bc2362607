/*
 * Binds HistoryEditVenueView by creating a HistoryEditVenueView_ViewBinding for the target and
 * source, and returns it as the Unbinder.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryEditVenueView_ViewBinder implements ViewBinder<HistoryEditVenueView> {
  @Override public Unbinder bind(Finder finder, HistoryEditVenueView target, Object source) {
    return new HistoryEditVenueView_ViewBinding<>(target, finder, source);
  }
}
