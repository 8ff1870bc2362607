/*
 * Butter Knife entry point for VenueFragment: bind creates a VenueFragment_ViewBinding for the
 * target and returns it as the Unbinder.
 */
package com.teltania.foursquared.fragments.simplifiedvenue;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueFragment_ViewBinder implements ViewBinder<VenueFragment> {
  @Override
  public Unbinder bind(Finder finder, final VenueFragment target, Object source) {
    return new VenueFragment_ViewBinding<VenueFragment>(target, finder, source);
  }
}
