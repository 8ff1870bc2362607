/*
 * Implements ButterKnife's ViewBinder for SlimViewHolder by building a SlimViewHolder_ViewBinding
 * from finder, target and source and returning it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExploreRecyclerAdapter$SlimViewHolder_ViewBinder
    implements ViewBinder<ExploreRecyclerAdapter.SlimViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ExploreRecyclerAdapter.SlimViewHolder target, Object source) {
    return new ExploreRecyclerAdapter$SlimViewHolder_ViewBinding<ExploreRecyclerAdapter.SlimViewHolder>(target, finder, source);
  }
}
