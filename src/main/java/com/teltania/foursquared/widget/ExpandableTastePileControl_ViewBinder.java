/*
 * ButterKnife ViewBinder for ExpandableTastePileControl. It returns an
 * ExpandableTastePileControlBinding over the target and source as the Unbinder.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExpandableTastePileControl_ViewBinder implements ViewBinder<ExpandableTastePileControl> {
  @Override
  public Unbinder bind(Finder finder, ExpandableTastePileControl target, Object source) {
    return new ExpandableTastePileControlBinding<>(target, finder, source);
  }
}
