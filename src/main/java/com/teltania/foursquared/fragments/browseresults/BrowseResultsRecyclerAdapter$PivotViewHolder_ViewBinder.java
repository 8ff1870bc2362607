package com.teltania.foursquared.fragments.browseresults;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The Butter Knife 8 binder of the row holder (ButterKnife.bind finds it by the holder's class name
 * plus _ViewBinder).
 */
public final class BrowseResultsRecyclerAdapter$PivotViewHolder_ViewBinder implements ViewBinder<BrowseResultsRecyclerAdapter$PivotViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BrowseResultsRecyclerAdapter$PivotViewHolder target, Object source) {
    return new BrowseResultsRecyclerAdapter$PivotViewHolder_ViewBinding<>(target, finder, source);
  }
}
