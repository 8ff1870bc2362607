/*
 * Gives ButterKnife the binding object for TopPicksUpsellContainerView, built from the target
 * view, the finder and the source it receives.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPicksUpsellContainerView_ViewBinder implements ViewBinder<TopPicksUpsellContainerView> {
  @Override
  public Unbinder bind(Finder finder, TopPicksUpsellContainerView target, Object source) {
    return new TopPicksUpsellContainerViewBinding<>(target, finder, source);
  }
}
