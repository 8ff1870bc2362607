/*
 * Binds the views of an ExploreListFragment by handing the target, finder and source to a new
 * ExploreListFragment_ViewBinding.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExploreListFragment_ViewBinder implements ViewBinder<ExploreListFragment> {
  @Override
  public Unbinder bind(Finder finder, ExploreListFragment target, Object source) {
    return new ExploreListFragment_ViewBinding<>(target, finder, source);
  }
}
