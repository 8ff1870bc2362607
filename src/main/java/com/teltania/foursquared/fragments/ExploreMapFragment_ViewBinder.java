/*
 * Butter Knife binder for ExploreMapFragment. It delegates binding to ExploreMapFragmentUnbinder,
 * passing the target, finder and source.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExploreMapFragment_ViewBinder implements ViewBinder<ExploreMapFragment> {
  @Override
  public Unbinder bind(Finder finder, ExploreMapFragment target, Object source) {
    return new ExploreMapFragmentUnbinder<>(target, finder, source);
  }
}
