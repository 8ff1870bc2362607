package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AttributionLogoView_ViewBinder implements ViewBinder<AttributionLogoView> {
  @Override
  public Unbinder bind(Finder finder, AttributionLogoView target, Object source) {
    // Creates the ViewBinding that fills target's bound fields for this view.
    return new AttributionLogoView_ViewBinding<>(target, finder, source);
  }
}
