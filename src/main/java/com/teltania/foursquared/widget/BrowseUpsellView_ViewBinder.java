/*
 * Butter Knife's entry point for a BrowseUpsellView; it returns a new BrowseUpsellView_ViewBinding
 * that both binds the view and later unbinds it.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BrowseUpsellView_ViewBinder implements ViewBinder<BrowseUpsellView> {
  @Override
  public Unbinder bind(Finder finder, BrowseUpsellView target, Object source) {
    return new BrowseUpsellView_ViewBinding<>(target, finder, source);
  }
}
