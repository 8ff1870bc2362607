/*
 * Binds a FooterViewHolder by creating a FooterViewHolderUnbinder, whose constructor does the view
 * lookups; the returned Unbinder releases them later.
 */
package com.teltania.foursquared.wearable.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueDetailAdapter$FooterViewHolder_ViewBinder implements ViewBinder<VenueDetailAdapter.FooterViewHolder> {
  @Override
  public Unbinder bind(Finder finder, VenueDetailAdapter.FooterViewHolder target, Object source
      ) {
    return new FooterViewHolderUnbinder<>(target, finder, source);
  }
}
