package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NotificationLandingView_ViewBinder implements ViewBinder<NotificationLandingView> {
  @Override
  public Unbinder bind(Finder finder, NotificationLandingView target, Object source) {
    // Creates the ViewBinding that fills the view's bound fields, padding and close listeners.
    return new NotificationLandingView_ViewBinding(target, finder, source);
  }
}
