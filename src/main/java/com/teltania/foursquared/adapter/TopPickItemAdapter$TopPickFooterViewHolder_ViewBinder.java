/*
 * Hands ButterKnife a FooterViewBinding for a TopPickFooterViewHolder, built from the target
 * holder, the finder and the source object, and returns it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPickItemAdapter$TopPickFooterViewHolder_ViewBinder implements ViewBinder<TopPickItemAdapter.TopPickFooterViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TopPickItemAdapter.TopPickFooterViewHolder target, Object source) {
    return new FooterViewBinding<>(target, finder, source);
  }
}
