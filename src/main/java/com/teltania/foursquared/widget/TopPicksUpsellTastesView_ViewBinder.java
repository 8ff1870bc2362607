/*
 * Binds a TopPicksUpsellTastesView by returning a new unbinder that is built from the target, the
 * finder and the source.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPicksUpsellTastesView_ViewBinder implements ViewBinder<TopPicksUpsellTastesView> {
  @Override public Unbinder bind(Finder finder, final TopPicksUpsellTastesView target, Object source) {
    return new TopPicksUpsellTastesViewUnbinder<>(target, finder, source);
  }
}
