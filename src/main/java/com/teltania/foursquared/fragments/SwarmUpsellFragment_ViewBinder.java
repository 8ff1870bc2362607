/*
 * Binds a SwarmUpsellFragment by returning a new SwarmUpsellFragment_ViewBinding built from the
 * target, finder and source.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SwarmUpsellFragment_ViewBinder implements ViewBinder<SwarmUpsellFragment> {
  @Override public Unbinder bind(Finder finder, SwarmUpsellFragment target, Object source) {
    return new SwarmUpsellFragment_ViewBinding<>(target, finder, source);
  }
}
