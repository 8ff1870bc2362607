/*
 * Builds the VenuePilgrimLandingView_ViewBinding for a target; the returned Unbinder is what later
 * clears the bindings.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenuePilgrimLandingView_ViewBinder implements ViewBinder<VenuePilgrimLandingView> {
  @Override
  public Unbinder bind(Finder finder, VenuePilgrimLandingView target, Object source) {
    return new VenuePilgrimLandingView_ViewBinding<>(target, finder, source);
  }
}
