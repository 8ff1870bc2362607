/*
 * Lets ButterKnife bind a GuideItemAdapter.EmptyViewHolder by passing the target, finder and
 * source to a new EmptyViewHolderUnbinder and returning it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideItemAdapter$EmptyViewHolder_ViewBinder implements ViewBinder<GuideItemAdapter.EmptyViewHolder> {
  @Override
  public Unbinder bind(Finder finder, GuideItemAdapter.EmptyViewHolder target, Object source) {
    return new EmptyViewHolderUnbinder<>(target, finder, source);
  }
}
