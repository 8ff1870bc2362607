/*
 * Creates a `GuideProgressBar_ViewBinding` from the target, finder and source and returns it as
 * that target's `Unbinder`.
 */
package com.teltania.foursquared.fragments.guide;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideProgressBar_ViewBinder implements ViewBinder<GuideProgressBar> {
  @Override
  public Unbinder bind(Finder finder, GuideProgressBar target, Object source) {
    return new GuideProgressBar_ViewBinding<>(target, finder, source);
  }
}
