/*
 * Creates and returns the ButterKnife binding object for an ActionBarNotificationView, passing the
 * target, finder and source through.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActionBarNotificationView_ViewBinder implements ViewBinder<ActionBarNotificationView> {
  @Override
  public Unbinder bind(Finder finder, ActionBarNotificationView target, Object source) {
    return new ActionBarNotificationView_ViewBinding<>(target, finder, source);
  }
}
