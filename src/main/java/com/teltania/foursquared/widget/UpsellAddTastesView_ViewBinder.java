/*
 * Binds an UpsellAddTastesView by returning a new unbinder constructed from the target, the finder
 * and the source.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpsellAddTastesView_ViewBinder implements ViewBinder<UpsellAddTastesView> {
  @Override public Unbinder bind(Finder finder, final UpsellAddTastesView target, Object source) {
    return new UpsellAddTastesViewUnbinder<>(target, finder, source);
  }
}
