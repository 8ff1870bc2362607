/*
 * Hands a VenueRatingView to a new VenueRatingView_ViewBinding, which does the lookups at once;
 * the returned Unbinder later clears them.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class VenueRatingView_ViewBinder implements ViewBinder<VenueRatingView> {
  @Override
  public Unbinder bind(Finder finder, VenueRatingView target, Object source) {
    return new VenueRatingView_ViewBinding<>(target, finder, source);
  }
}
