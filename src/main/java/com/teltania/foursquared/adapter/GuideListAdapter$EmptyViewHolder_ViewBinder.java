package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideListAdapter$EmptyViewHolder_ViewBinder implements ViewBinder<GuideListAdapter.EmptyViewHolder> {
  @Override
  public Unbinder bind(Finder finder, GuideListAdapter.EmptyViewHolder target, Object source) {
    // Creates the unbinder for GuideListAdapter.EmptyViewHolder from target, finder and source.
    return new GuideListEmptyViewHolderUnbinder<>(target, finder, source);
  }
}
