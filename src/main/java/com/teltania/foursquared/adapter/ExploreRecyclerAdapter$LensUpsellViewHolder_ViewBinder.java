/*
 * Implements ButterKnife's ViewBinder for LensUpsellViewHolder: bind passes finder, target and
 * source to a new LensUpsellViewHolder_ViewBinding and returns it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExploreRecyclerAdapter$LensUpsellViewHolder_ViewBinder
    implements ViewBinder<ExploreRecyclerAdapter.LensUpsellViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ExploreRecyclerAdapter.LensUpsellViewHolder target, Object source) {
    return new ExploreRecyclerAdapter$LensUpsellViewHolder_ViewBinding<ExploreRecyclerAdapter.LensUpsellViewHolder>(target, finder, source);
  }
}
