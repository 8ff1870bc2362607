/*
 * Lets ButterKnife bind a GuideItemAdapter.BillboardItemHolder by passing the target, finder and
 * source to a new BillboardItemHolderUnbinder and returning it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideItemAdapter$BillboardItemHolder_ViewBinder implements ViewBinder<GuideItemAdapter.BillboardItemHolder> {
  @Override
  public Unbinder bind(Finder finder, GuideItemAdapter.BillboardItemHolder target, Object source) {
    return new BillboardItemHolderUnbinder<>(target, finder, source);
  }
}
