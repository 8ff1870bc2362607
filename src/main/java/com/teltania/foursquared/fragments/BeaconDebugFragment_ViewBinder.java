/*
 * Creates the binding that wires BeaconDebugFragment's beacon list and send button to the given
 * source.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BeaconDebugFragment_ViewBinder implements ViewBinder<BeaconDebugFragment> {
  @Override
  public Unbinder bind(Finder finder, BeaconDebugFragment target, Object source) {
    return new BeaconDebugFragment_ViewBinding<>(target, finder, source);
  }
}
