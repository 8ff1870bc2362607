/*
 * Lets ButterKnife bind a GuideItemAdapter.FollowBarViewHolder by passing the target, finder and
 * source to a new FollowBarViewHolderUnbinder and returning it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideItemAdapter$FollowBarViewHolder_ViewBinder implements ViewBinder<GuideItemAdapter.FollowBarViewHolder> {
  @Override
  public Unbinder bind(Finder finder, GuideItemAdapter.FollowBarViewHolder target, Object source) {
    return new FollowBarViewHolderUnbinder<>(target, finder, source);
  }
}
