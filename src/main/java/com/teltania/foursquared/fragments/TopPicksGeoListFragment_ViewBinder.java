/*
 * Binds views for TopPicksGeoListFragment through ButterKnife by returning an unbinder built from
 * the target, the finder and the source view.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPicksGeoListFragment_ViewBinder implements ViewBinder<TopPicksGeoListFragment> {
  @Override
  public Unbinder bind(Finder finder, TopPicksGeoListFragment target, Object source) {
    return new TopPicksGeoListFragment_Unbinder<>(target, finder, source);
  }
}
