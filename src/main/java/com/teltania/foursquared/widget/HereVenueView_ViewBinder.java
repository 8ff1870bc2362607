/*
 * Connects HereVenueView to its view binding by creating a HereVenueView_ViewBinding for the
 * target and source, and returns it as the Unbinder.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HereVenueView_ViewBinder implements ViewBinder<HereVenueView> {
  @Override public Unbinder bind(Finder finder, HereVenueView target, Object source) {
    return new HereVenueView_ViewBinding(target, finder, source);
  }
}
