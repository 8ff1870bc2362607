/*
 * Creates and returns the ButterKnife binding object for a BadgedUserView, passing the target,
 * finder and source through.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BadgedUserView_ViewBinder implements ViewBinder<BadgedUserView> {
  @Override
  public Unbinder bind(Finder finder, BadgedUserView target, Object source) {
    return new BadgedUserView_ViewBinding<>(target, finder, source);
  }
}
