/*
 * Implements ViewBinder for RecentVenueView by returning a RecentVenueViewUnbinder built from the
 * target, finder and source it receives.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecentVenueView_ViewBinder implements ViewBinder<RecentVenueView> {
  @Override
  public Unbinder bind(final Finder finder, final RecentVenueView target, Object source) {
    return new RecentVenueViewUnbinder<>(target, finder, source);
  }
}
