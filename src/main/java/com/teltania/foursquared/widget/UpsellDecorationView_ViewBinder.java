/*
 * Binds an UpsellDecorationView by returning a new unbinder built from the target view, the finder
 * and the source.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpsellDecorationView_ViewBinder implements ViewBinder<UpsellDecorationView> {
  @Override public Unbinder bind(Finder finder, final UpsellDecorationView target, Object source) {
    return new UpsellDecorationViewUnbinder<>(target, finder, source);
  }
}
