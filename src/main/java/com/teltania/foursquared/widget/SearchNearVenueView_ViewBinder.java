/*
 * Implements ViewBinder for SearchNearVenueView by returning a SearchNearVenueViewUnbinder built
 * from the target, finder and source.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchNearVenueView_ViewBinder implements ViewBinder<SearchNearVenueView> {
  @Override
  public Unbinder bind(final Finder finder, final SearchNearVenueView target, Object source) {
    return new SearchNearVenueViewUnbinder(target, finder, source);
  }
}
