/*
 * Links ButterKnife's binder lookup to the expertise row holder: bind builds an
 * ExpertiseRecyclerAdapter$ExpertiseViewHolder_ViewBinding from target, finder and source, and
 * returns it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExpertiseRecyclerAdapter$ExpertiseViewHolder_ViewBinder implements ViewBinder<ExpertiseRecyclerAdapter.ExpertiseViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ExpertiseRecyclerAdapter.ExpertiseViewHolder target, Object source) {
    return new ExpertiseRecyclerAdapter$ExpertiseViewHolder_ViewBinding<ExpertiseRecyclerAdapter.ExpertiseViewHolder>(target, finder, source);
  }
}
