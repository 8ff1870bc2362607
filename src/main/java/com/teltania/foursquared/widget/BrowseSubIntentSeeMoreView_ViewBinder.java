/*
 * Binds a BrowseSubIntentSeeMoreView for Butter Knife by handing the finder, view and source to a
 * new BrowseSubIntentSeeMoreView_ViewBinding, which acts as the returned Unbinder.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class BrowseSubIntentSeeMoreView_ViewBinder implements ViewBinder<BrowseSubIntentSeeMoreView> {
  @Override
  public Unbinder bind(Finder finder, BrowseSubIntentSeeMoreView target, Object source) {
    return new BrowseSubIntentSeeMoreView_ViewBinding<>(target, finder, source);
  }
}
