package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideListAdapter$GuideViewHolder_ViewBinder implements ViewBinder<GuideListAdapter.GuideViewHolder> {
  @Override
  public Unbinder bind(Finder finder, GuideListAdapter.GuideViewHolder target, Object source) {
    // Creates the unbinder for GuideViewHolder from its target, finder and source.
    return new GuideViewHolderUnbinder<>(target, finder, source);
  }
}
