/*
 * Binds a BrowseSubIntentHeaderView for Butter Knife by handing the finder, view and source to a
 * new BrowseSubIntentHeaderView_ViewBinding, which acts as the returned Unbinder.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class BrowseSubIntentHeaderView_ViewBinder implements ViewBinder<BrowseSubIntentHeaderView> {
  @Override
  public Unbinder bind(Finder finder, BrowseSubIntentHeaderView target, Object source) {
    return new BrowseSubIntentHeaderView_ViewBinding<>(target, finder, source);
  }
}
