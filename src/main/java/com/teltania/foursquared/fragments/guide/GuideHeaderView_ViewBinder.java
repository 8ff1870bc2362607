/*
 * Creates a `GuideHeaderView_ViewBinding` from the target, finder and source and returns it as
 * that target's `Unbinder`.
 */
package com.teltania.foursquared.fragments.guide;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideHeaderView_ViewBinder implements ViewBinder<GuideHeaderView> {
  @Override
  public Unbinder bind(Finder finder, GuideHeaderView target, Object source) {
    return new GuideHeaderView_ViewBinding<>(target, finder, source);
  }
}
