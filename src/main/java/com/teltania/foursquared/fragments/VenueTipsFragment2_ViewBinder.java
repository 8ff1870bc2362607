package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueTipsFragment2_ViewBinder implements ViewBinder<VenueTipsFragment2> {
  @Override
  public Unbinder bind(Finder finder, VenueTipsFragment2 target, Object source) {
    return new VenueTipsFragment2_ViewBinding<>(target, finder, source);
  }
}
