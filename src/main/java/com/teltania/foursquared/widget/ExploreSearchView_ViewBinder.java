/*
 * Hands binding of an ExploreSearchView to a new ExploreSearchView_ViewBinding, which fills the
 * view's four fields as soon as it is made.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ExploreSearchView_ViewBinder implements ViewBinder<ExploreSearchView> {
  @Override
  public Unbinder bind(Finder finder, ExploreSearchView target, Object source) {
    return new ExploreSearchView_ViewBinding<>(target, finder, source);
  }
}
