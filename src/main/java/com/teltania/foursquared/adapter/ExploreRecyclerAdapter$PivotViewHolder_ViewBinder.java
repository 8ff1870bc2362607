/*
 * Implements ButterKnife's ViewBinder for PivotViewHolder by building a
 * PivotViewHolder_ViewBinding from finder, target and source and returning it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExploreRecyclerAdapter$PivotViewHolder_ViewBinder
    implements ViewBinder<ExploreRecyclerAdapter.PivotViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ExploreRecyclerAdapter.PivotViewHolder target, Object source) {
    return new ExploreRecyclerAdapter$PivotViewHolder_ViewBinding<ExploreRecyclerAdapter.PivotViewHolder>(target, finder, source);
  }
}
