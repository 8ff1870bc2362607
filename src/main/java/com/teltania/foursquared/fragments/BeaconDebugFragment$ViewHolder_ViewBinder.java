/*
 * Returns a binding that attaches the beacon row holder's text view from the given source; calling
 * unbind on the returned Unbinder clears it again.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BeaconDebugFragment$ViewHolder_ViewBinder implements ViewBinder<BeaconDebugFragment$ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BeaconDebugFragment$ViewHolder target, Object source) {
    return new BeaconDebugFragment$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
