/*
 * Hands ButterKnife a HeaderViewBinding for a TopPickHeaderViewHolder, built from the target
 * holder, the finder and the source object, and returns it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPickItemAdapter$TopPickHeaderViewHolder_ViewBinder implements ViewBinder<TopPickItemAdapter.TopPickHeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TopPickItemAdapter.TopPickHeaderViewHolder target, Object source) {
    return new HeaderViewBinding<>(target, finder, source);
  }
}
