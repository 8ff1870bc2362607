/*
 * Builds the binding object that attaches InlineBannerAdView's annotated views for the given
 * finder and source; the returned Unbinder releases them.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InlineBannerAdView_ViewBinder implements ViewBinder<InlineBannerAdView> {
  @Override
  public Unbinder bind(Finder finder, InlineBannerAdView target, Object source) {
    return new InlineBannerAdView_ViewBinding<>(target, finder, source);
  }
}
