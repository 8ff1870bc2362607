/*
 * Gives ButterKnife the binding object for TopPicksUpsellGenericView, built from the target view,
 * the finder and the source it receives.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPicksUpsellGenericView_ViewBinder implements ViewBinder<TopPicksUpsellGenericView> {
  @Override
  public Unbinder bind(Finder finder, TopPicksUpsellGenericView target, Object source) {
    return new TopPicksUpsellGenericViewBinding<>(target, finder, source);
  }
}
