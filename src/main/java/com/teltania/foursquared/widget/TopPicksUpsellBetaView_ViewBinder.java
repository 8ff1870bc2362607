/*
 * Gives ButterKnife the binding object for TopPicksUpsellBetaView, built from the target view, the
 * finder and the source it receives.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPicksUpsellBetaView_ViewBinder implements ViewBinder<TopPicksUpsellBetaView> {
  @Override
  public Unbinder bind(Finder finder, TopPicksUpsellBetaView target, Object source) {
    return new TopPicksUpsellBetaViewBinding<>(target, finder, source);
  }
}
