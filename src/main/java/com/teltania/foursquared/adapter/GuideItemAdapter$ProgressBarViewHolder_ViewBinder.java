/*
 * Lets ButterKnife bind a GuideItemAdapter.ProgressBarViewHolder by passing the target, finder and
 * source to a new ProgressBarViewHolderUnbinder and returning it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideItemAdapter$ProgressBarViewHolder_ViewBinder implements ViewBinder<GuideItemAdapter.ProgressBarViewHolder> {
  @Override
  public Unbinder bind(Finder finder, GuideItemAdapter.ProgressBarViewHolder target, Object source) {
    return new ProgressBarViewHolderUnbinder<>(target, finder, source);
  }
}
