/*
 * Binds a BillboardHeaderView by creating a BillboardHeaderView_ViewBinding for the target, finder
 * and source and returning it as the Unbinder.
 */
package com.teltania.foursquared.fragments.guide;

import butterknife.Unbinder;

public final class BillboardHeaderView_ViewBinder implements butterknife.internal.ViewBinder<BillboardHeaderView> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final BillboardHeaderView target, Object source) {
    return new com.teltania.foursquared.fragments.guide.BillboardHeaderView_ViewBinding<>(target, finder, source);
  }
}
