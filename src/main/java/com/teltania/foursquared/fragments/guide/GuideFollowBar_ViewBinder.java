/*
 * Binds a GuideFollowBar by creating a GuideFollowBar_ViewBinding for the target, finder and
 * source and returning it as the Unbinder.
 */
package com.teltania.foursquared.fragments.guide;

import butterknife.Unbinder;

public final class GuideFollowBar_ViewBinder implements butterknife.internal.ViewBinder<GuideFollowBar> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final GuideFollowBar target, Object source) {
    return new com.teltania.foursquared.fragments.guide.GuideFollowBar_ViewBinding<>(target, finder, source);
  }
}
