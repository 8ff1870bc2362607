/*
 * Creates the binding object that attaches BigImageAdView's annotated views for the given finder
 * and source, and returns it as the Unbinder.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BigImageAdView_ViewBinder implements ViewBinder<BigImageAdView> {
  @Override
  public Unbinder bind(Finder finder, BigImageAdView target, Object source) {
    return new BigImageAdView_ViewBinding(target, finder, source);
  }
}
