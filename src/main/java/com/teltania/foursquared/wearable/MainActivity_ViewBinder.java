/*
 * Implements ButterKnife's ViewBinder for MainActivity: bind returns a MainActivityUnbinder made
 * from the target, the finder and the source.
 */
package com.teltania.foursquared.wearable;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override
  public Unbinder bind(Finder finder, MainActivity target, Object source) {
    return new MainActivityUnbinder<>(target, finder, source);
  }
}
