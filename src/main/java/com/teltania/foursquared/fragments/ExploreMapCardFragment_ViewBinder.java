/*
 * Butter Knife binder for ExploreMapCardFragment. It delegates binding to
 * ExploreMapCardFragmentUnbinder, passing the target, finder and source.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExploreMapCardFragment_ViewBinder implements ViewBinder<ExploreMapCardFragment> {
  @Override
  public Unbinder bind(Finder finder, ExploreMapCardFragment target, Object source) {
    return new ExploreMapCardFragmentUnbinder<>(target, finder, source);
  }
}
