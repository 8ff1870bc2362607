/*
 * Supplies SearchFragment's view-binding entry point: bind passes the target, finder and source to
 * a new SearchFragment_ViewBinding.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchFragment_ViewBinder implements ViewBinder<SearchFragment> {
  @Override
  public Unbinder bind(final Finder finder, final SearchFragment target, Object source) {
    return new SearchFragment_ViewBinding<>(target, finder, source);
  }
}
