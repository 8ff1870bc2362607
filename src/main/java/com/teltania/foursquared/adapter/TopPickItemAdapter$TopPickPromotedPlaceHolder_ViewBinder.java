/*
 * Hands ButterKnife a PromotedPlaceViewBinding for a TopPickPromotedPlaceHolder, built from the
 * target holder, the finder and the source object, and returns it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPickItemAdapter$TopPickPromotedPlaceHolder_ViewBinder implements ViewBinder<TopPickItemAdapter.TopPickPromotedPlaceHolder> {
  @Override
  public Unbinder bind(Finder finder, TopPickItemAdapter.TopPickPromotedPlaceHolder target, Object source) {
    return new PromotedPlaceViewBinding(target, finder, source);
  }
}
