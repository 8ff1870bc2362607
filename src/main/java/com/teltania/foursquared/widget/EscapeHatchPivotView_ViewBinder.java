/*
 * ButterKnife ViewBinder for EscapeHatchPivotView. It returns an EscapeHatchPivotViewBinding over
 * the target and source as the Unbinder.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EscapeHatchPivotView_ViewBinder implements ViewBinder<EscapeHatchPivotView> {
  @Override
  public Unbinder bind(Finder finder, EscapeHatchPivotView target, Object source) {
    return new EscapeHatchPivotViewBinding(target, finder, source);
  }
}
