/*
 * ButterKnife binder for VenueTipsFragment: bind passes the target, finder and source to a new
 * VenueTipsFragment_ViewBinding and returns it as the Unbinder.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueTipsFragment_ViewBinder implements ViewBinder<VenueTipsFragment> {
  @Override
  public Unbinder bind(Finder finder, VenueTipsFragment target, Object source) {
    return new VenueTipsFragment_ViewBinding(target, finder, source);
  }
}
