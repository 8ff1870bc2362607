/*
 * ButterKnife ViewBinder for ButtonDropinWrapperView. It returns a ButtonDropinWrapperViewBinding
 * over the target and source as the Unbinder.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ButtonDropinWrapperView_ViewBinder implements ViewBinder<ButtonDropinWrapperView> {
  @Override
  public Unbinder bind(Finder finder, ButtonDropinWrapperView target, Object source) {
    return new ButtonDropinWrapperViewBinding<>(target, finder, source);
  }
}
