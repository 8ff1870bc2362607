/*
 * Butter Knife view binder for RequestLocationPermissionActivity: bind wraps the target, the
 * finder and the source in a new RequestLocationPermissionActivity_ViewBinding and returns it as
 * the Unbinder.
 */
package com.teltania.foursquared;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RequestLocationPermissionActivity_ViewBinder implements ViewBinder<RequestLocationPermissionActivity> {
  @Override
  public Unbinder bind(Finder finder, RequestLocationPermissionActivity target, Object source) {
    return new RequestLocationPermissionActivity_ViewBinding(target, finder, source);
  }
}
