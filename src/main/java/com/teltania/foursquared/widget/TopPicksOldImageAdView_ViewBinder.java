/*
 * Binds a TopPicksOldImageAdView by returning a new TopPicksOldImageAdView_ViewBinding per call,
 * whose unbind undoes it.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPicksOldImageAdView_ViewBinder implements ViewBinder<TopPicksOldImageAdView> {
  @Override
  public Unbinder bind(Finder finder, TopPicksOldImageAdView target, Object source) {
    return new TopPicksOldImageAdView_ViewBinding<>(target, finder, source);
  }
}
