/*
 * Implements ButterKnife's ViewBinder for ImageAdViewHolder by building an
 * ImageAdViewHolder_ViewBinding from finder, target and source and returning it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExploreRecyclerAdapter$ImageAdViewHolder_ViewBinder
    implements ViewBinder<ExploreRecyclerAdapter.ImageAdViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ExploreRecyclerAdapter.ImageAdViewHolder target, Object source) {
    return new ExploreRecyclerAdapter$ImageAdViewHolder_ViewBinding<ExploreRecyclerAdapter.ImageAdViewHolder>(target, finder, source);
  }
}
