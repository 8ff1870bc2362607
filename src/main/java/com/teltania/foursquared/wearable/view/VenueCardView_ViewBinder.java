/*
 * ButterKnife's binder for VenueCardView. Binding happens inside the returned unbinder's
 * constructor, and callers use that same object to unbind later.
 */
package com.teltania.foursquared.wearable.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueCardView_ViewBinder implements ViewBinder<VenueCardView> {
  @Override public Unbinder bind(final Finder finder, final VenueCardView target, Object source) {
    return new VenueCardViewUnbinder<>(target, finder, source);
  }
}
