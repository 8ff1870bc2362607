/*
 * Binds a TippetViewHolder by creating a TippetViewHolderUnbinder, whose constructor does the view
 * lookup; the returned Unbinder releases it later.
 */
package com.teltania.foursquared.wearable.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueDetailAdapter$TippetViewHolder_ViewBinder implements ViewBinder<VenueDetailAdapter.TippetViewHolder> {
  @Override
  public Unbinder bind(Finder finder, VenueDetailAdapter.TippetViewHolder target, Object source
      ) {
    return new TippetViewHolderUnbinder<>(target, finder, source);
  }
}
