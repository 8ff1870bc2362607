package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Implements ViewBinder for SlimPivotView by returning a SlimPivotViewUnbinder built from the
 * target, finder and source.
 */
public final class SlimPivotView_ViewBinder implements ViewBinder<SlimPivotView> {
  @Override
  public Unbinder bind(Finder finder, SlimPivotView target, Object source) {
    return new SlimPivotViewUnbinder(target, finder, source);
  }
}
