/*
 * Binds a GuideFragment by creating a GuideFragment_ViewBinding for the target, finder and source
 * and returning it as the Unbinder.
 */
package com.teltania.foursquared.fragments.guide;

import butterknife.Unbinder;

public final class GuideFragment_ViewBinder implements butterknife.internal.ViewBinder<GuideFragment> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final GuideFragment target, Object source) {
    return new com.teltania.foursquared.fragments.guide.GuideFragment_ViewBinding<>(target, finder, source);
  }
}
