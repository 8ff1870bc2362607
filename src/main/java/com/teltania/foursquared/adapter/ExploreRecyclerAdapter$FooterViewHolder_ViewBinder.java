/*
 * Implements ButterKnife's ViewBinder for FooterViewHolder by building a
 * FooterViewHolder_ViewBinding from finder, target and source and returning it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExploreRecyclerAdapter$FooterViewHolder_ViewBinder
    implements ViewBinder<ExploreRecyclerAdapter.FooterViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ExploreRecyclerAdapter.FooterViewHolder target, Object source) {
    return new ExploreRecyclerAdapter$FooterViewHolder_ViewBinding<ExploreRecyclerAdapter.FooterViewHolder>(target, finder, source);
  }
}
