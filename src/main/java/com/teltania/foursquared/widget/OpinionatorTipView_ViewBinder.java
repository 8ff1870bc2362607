/*
 * Creates the binding that attaches layout views to an OpinionatorTipView and returns it as the
 * Unbinder.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OpinionatorTipView_ViewBinder implements ViewBinder<OpinionatorTipView> {
  @Override
  public Unbinder bind(Finder finder, OpinionatorTipView target, Object source) {
    return new OpinionatorTipView_ViewBinding<>(target, finder, source);
  }
}
