/*
 * Implements ButterKnife's ViewBinder for AddTastesUpsellViewHolder: bind passes the finder,
 * target holder and source to a new matching _ViewBinding and returns it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExploreRecyclerAdapter$AddTastesUpsellViewHolder_ViewBinder
    implements ViewBinder<ExploreRecyclerAdapter.AddTastesUpsellViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ExploreRecyclerAdapter.AddTastesUpsellViewHolder target, Object source) {
    return new ExploreRecyclerAdapter$AddTastesUpsellViewHolder_ViewBinding<ExploreRecyclerAdapter.AddTastesUpsellViewHolder>(target, finder, source);
  }
}
