/*
 * Hands ButterKnife a SuggestedQueryViewBinding for a TopPickSuggestedQueryViewHolder, built from
 * the target holder, the finder and the source object, and returns it as the Unbinder for that
 * holder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPickItemAdapter$TopPickSuggestedQueryViewHolder_ViewBinder implements ViewBinder<TopPickItemAdapter.TopPickSuggestedQueryViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TopPickItemAdapter.TopPickSuggestedQueryViewHolder target, Object source) {
    return new SuggestedQueryViewBinding<>(target, finder, source);
  }
}
