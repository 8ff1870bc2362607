/*
 * Implements ButterKnife's ViewBinder for MapActivity: bind returns a MapActivityUnbinder built
 * from the target, finder and source.
 */
package com.teltania.foursquared.wearable;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MapActivity_ViewBinder implements ViewBinder<MapActivity> {
  @Override
  public Unbinder bind(Finder finder, MapActivity target, Object source) {
    return new MapActivityUnbinder<>(target, finder, source);
  }
}
