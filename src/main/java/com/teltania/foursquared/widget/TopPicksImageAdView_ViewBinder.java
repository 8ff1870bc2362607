/*
 * Gives ButterKnife the binding object for TopPicksImageAdView, built from the target view, the
 * finder and the source it receives.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPicksImageAdView_ViewBinder implements ViewBinder<TopPicksImageAdView> {
  @Override
  public Unbinder bind(Finder finder, TopPicksImageAdView target, Object source) {
    return new TopPicksImageAdViewBinding<>(target, finder, source);
  }
}
