/*
 * Implements ButterKnife's ViewBinder for EscapeHatchTapTargetViewHolder: bind wraps the finder,
 * target holder and source in a new matching _ViewBinding, which it returns as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExploreRecyclerAdapter$EscapeHatchTapTargetViewHolder_ViewBinder
    implements ViewBinder<ExploreRecyclerAdapter.EscapeHatchTapTargetViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ExploreRecyclerAdapter.EscapeHatchTapTargetViewHolder target,
      Object source) {
    return new ExploreRecyclerAdapter$EscapeHatchTapTargetViewHolder_ViewBinding<ExploreRecyclerAdapter.EscapeHatchTapTargetViewHolder>(target, finder,
        source);
  }
}
