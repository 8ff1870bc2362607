/*
 * Creates and returns the ButterKnife binding object for an AddressListAdapter row holder, passing
 * the target, finder and source through.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddressListAdapter$ViewHolder_ViewBinder implements ViewBinder<AddressListAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AddressListAdapter.ViewHolder target, Object source) {
    return new AddressListAdapter_ViewHolder_ViewBinding<>(target, finder, source);
  }
}
