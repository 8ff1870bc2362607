/*
 * Lets ButterKnife bind the views of a FollowerFollowingActivity by returning a
 * FollowerFollowingActivity_ViewBinding built from the target, finder and source.
 */
package com.teltania.foursquared;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FollowerFollowingActivity_ViewBinder implements ViewBinder<FollowerFollowingActivity> {
  @Override
  public Unbinder bind(Finder finder, FollowerFollowingActivity target, Object source) {
    return new FollowerFollowingActivity_ViewBinding<>(target, finder, source);
  }
}
