package com.teltania.foursquared.fragments.browseresults;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The Butter Knife 8 binder of the results list screen (ButterKnife.bind finds it by the class name
 * plus _ViewBinder), in place of the older injector.
 */
public final class BrowseResultsFragment_ViewBinder implements ViewBinder<BrowseResultsFragment> {
  @Override
  public Unbinder bind(Finder finder, BrowseResultsFragment target, Object source) {
    return new BrowseResultsFragment_ViewBinding<>(target, finder, source);
  }
}
