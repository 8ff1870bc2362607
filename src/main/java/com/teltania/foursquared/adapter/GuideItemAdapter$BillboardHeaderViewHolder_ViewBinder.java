/*
 * Lets ButterKnife bind a GuideItemAdapter.BillboardHeaderViewHolder by passing the target, finder
 * and source to a new BillboardHeaderViewHolderUnbinder and returning it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideItemAdapter$BillboardHeaderViewHolder_ViewBinder implements ViewBinder<GuideItemAdapter.BillboardHeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, GuideItemAdapter.BillboardHeaderViewHolder target, Object source) {
    return new BillboardHeaderViewHolderUnbinder<>(target, finder, source);
  }
}
