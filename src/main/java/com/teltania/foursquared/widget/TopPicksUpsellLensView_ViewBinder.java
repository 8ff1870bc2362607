/*
 * Binds a TopPicksUpsellLensView by returning a new unbinder built from the target, the finder and
 * the source.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPicksUpsellLensView_ViewBinder implements ViewBinder<TopPicksUpsellLensView> {
  @Override public Unbinder bind(Finder finder, final TopPicksUpsellLensView target, Object source) {
    return new TopPicksUpsellLensViewUnbinder<>(target, finder, source);
  }
}
