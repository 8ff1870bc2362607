/*
 * Implements ButterKnife's ViewBinder for SignUpUpsellViewHolder: bind passes finder, target and
 * source to a new SignUpUpsellViewHolder_ViewBinding and returns it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExploreRecyclerAdapter$SignUpUpsellViewHolder_ViewBinder
    implements ViewBinder<ExploreRecyclerAdapter.SignUpUpsellViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ExploreRecyclerAdapter.SignUpUpsellViewHolder target, Object source) {
    return new ExploreRecyclerAdapter$SignUpUpsellViewHolder_ViewBinding<ExploreRecyclerAdapter.SignUpUpsellViewHolder>(target, finder, source);
  }
}
