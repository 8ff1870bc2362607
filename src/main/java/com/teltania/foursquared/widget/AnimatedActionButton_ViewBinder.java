/*
 * Creates and returns the ButterKnife binding object for an AnimatedActionButton, passing the
 * target, finder and source through.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnimatedActionButton_ViewBinder implements ViewBinder<AnimatedActionButton> {
  @Override
  public Unbinder bind(Finder finder, AnimatedActionButton target, Object source) {
    return new AnimatedActionButton_ViewBinding(target, finder, source);
  }
}
