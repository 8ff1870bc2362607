/*
 * Creates a `GuideListFragment_ViewBinding` from the target, finder and source and returns it as
 * that target's `Unbinder`.
 */
package com.teltania.foursquared.fragments.guide;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideListFragment_ViewBinder implements ViewBinder<GuideListFragment> {
  @Override
  public Unbinder bind(Finder finder, GuideListFragment target, Object source) {
    return new GuideListFragment_ViewBinding<>(target, finder, source);
  }
}
