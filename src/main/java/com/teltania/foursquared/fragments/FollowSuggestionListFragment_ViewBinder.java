/*
 * Generated Butter Knife binder that binds FollowSuggestionListFragment's annotated views by
 * building its matching ViewBinding for the given target and source.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FollowSuggestionListFragment_ViewBinder implements ViewBinder<FollowSuggestionListFragment> {
  @Override public Unbinder bind(Finder finder, FollowSuggestionListFragment target,
      Object source) {
    return new FollowSuggestionListFragment_ViewBinding<>(target, finder, source);
  }
}
