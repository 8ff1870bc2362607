/*
 * Hands ButterKnife a GuideViewBinding for a TopPickGuideViewHolder, built from the target holder,
 * the finder and the source object, and returns it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPickItemAdapter$TopPickGuideViewHolder_ViewBinder implements ViewBinder<TopPickItemAdapter.TopPickGuideViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TopPickItemAdapter.TopPickGuideViewHolder target, Object source) {
    return new GuideViewBinding<>(target, finder, source);
  }
}
