/*
 * Binds a TopPicksGenericUpsellView by creating a fresh TopPicksGenericUpsellView_ViewBinding per
 * call and returning it as the Unbinder that undoes it.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPicksGenericUpsellView_ViewBinder implements ViewBinder<TopPicksGenericUpsellView> {
  @Override
  public Unbinder bind(Finder finder, TopPicksGenericUpsellView target, Object source) {
    return new TopPicksGenericUpsellView_ViewBinding<>(target, finder, source);
  }
}
