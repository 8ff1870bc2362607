/*
 * Implements ButterKnife's ViewBinder for NetPromoterScoreUpsellViewHolder: bind wraps the finder,
 * target holder and source in a new matching _ViewBinding and returns it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExploreRecyclerAdapter$NetPromoterScoreUpsellViewHolder_ViewBinder
    implements ViewBinder<ExploreRecyclerAdapter.NetPromoterScoreUpsellViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ExploreRecyclerAdapter.NetPromoterScoreUpsellViewHolder target,
      Object source) {
    return new ExploreRecyclerAdapter$NetPromoterScoreUpsellViewHolder_ViewBinding<ExploreRecyclerAdapter.NetPromoterScoreUpsellViewHolder>(target,
        finder, source);
  }
}
