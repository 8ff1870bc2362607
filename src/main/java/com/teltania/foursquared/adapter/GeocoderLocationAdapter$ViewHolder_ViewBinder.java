/*
 * Links ButterKnife's binder lookup to the geocoder row holder: bind builds a
 * GeocoderLocationAdapter$ViewHolder_ViewBinding from target, finder and source, and returns it as
 * the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GeocoderLocationAdapter$ViewHolder_ViewBinder implements ViewBinder<GeocoderLocationAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, GeocoderLocationAdapter.ViewHolder target, Object source) {
    return new GeocoderLocationAdapter$ViewHolder_ViewBinding<GeocoderLocationAdapter.ViewHolder>(target, finder, source);
  }
}
