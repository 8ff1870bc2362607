/*
 * Lets ButterKnife bind a GuideItemAdapter.GuideHeaderViewHolder by passing the target, finder and
 * source to a new GuideHeaderViewHolderUnbinder and returning it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideItemAdapter$GuideHeaderViewHolder_ViewBinder implements ViewBinder<GuideItemAdapter.GuideHeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, GuideItemAdapter.GuideHeaderViewHolder target, Object source) {
    return new GuideHeaderViewHolderUnbinder<>(target, finder, source);
  }
}
