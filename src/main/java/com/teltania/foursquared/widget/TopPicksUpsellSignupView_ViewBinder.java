/*
 * Binds a TopPicksUpsellSignupView by returning a new unbinder created from the target view, the
 * finder and the source.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPicksUpsellSignupView_ViewBinder implements ViewBinder<TopPicksUpsellSignupView> {
  @Override public Unbinder bind(Finder finder, final TopPicksUpsellSignupView target, Object source) {
    return new TopPicksUpsellSignupViewUnbinder<>(target, finder, source);
  }
}
