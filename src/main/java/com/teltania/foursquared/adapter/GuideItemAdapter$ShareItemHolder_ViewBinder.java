/*
 * Lets ButterKnife bind a GuideItemAdapter.ShareItemHolder by passing the target, finder and
 * source to a new ShareItemHolderUnbinder and returning it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideItemAdapter$ShareItemHolder_ViewBinder implements ViewBinder<GuideItemAdapter.ShareItemHolder> {
  @Override
  public Unbinder bind(Finder finder, GuideItemAdapter.ShareItemHolder target, Object source) {
    return new ShareItemHolderUnbinder<>(target, finder, source);
  }
}
