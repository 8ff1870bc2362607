/*
 * Implements ButterKnife's ViewBinder for EmptyViewHolder by building an
 * EmptyViewHolder_ViewBinding from finder, target and source and returning it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExploreRecyclerAdapter$EmptyViewHolder_ViewBinder
    implements ViewBinder<ExploreRecyclerAdapter.EmptyViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ExploreRecyclerAdapter.EmptyViewHolder target, Object source) {
    return new ExploreRecyclerAdapter$EmptyViewHolder_ViewBinding<ExploreRecyclerAdapter.EmptyViewHolder>(target, finder, source);
  }
}
