/*
 * Binding entry point for SuggestedQueryView: bind passes the target, finder and source to a new
 * SuggestedQueryViewUnbinder and returns it.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SuggestedQueryView_ViewBinder implements ViewBinder<SuggestedQueryView> {
  @Override public Unbinder bind(Finder finder, SuggestedQueryView target, Object source) {
    return new SuggestedQueryViewUnbinder(target, finder, source);
  }
}
