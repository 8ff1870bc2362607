/*
 * Hands ButterKnife an ImageAdViewBinding for a TopPickImageAdHolder, built from the target
 * holder, the finder and the source object, and returns it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPickItemAdapter$TopPickImageAdHolder_ViewBinder implements ViewBinder<TopPickItemAdapter.TopPickImageAdHolder> {
  @Override
  public Unbinder bind(Finder finder, TopPickItemAdapter.TopPickImageAdHolder target, Object source) {
    return new ImageAdViewBinding(target, finder, source);
  }
}
