/*
 * Gives ButterKnife the binding object for TopPickPromotedPlaceView, built from the target view,
 * the finder and the source it receives.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPickPromotedPlaceView_ViewBinder implements ViewBinder<TopPickPromotedPlaceView> {
  @Override
  public Unbinder bind(Finder finder, TopPickPromotedPlaceView target, Object source) {
    return new TopPickPromotedPlaceViewBinding<>(target, finder, source);
  }
}
