package com.teltania.foursquared.fragments.browseresults;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The Butter Knife 8 binder of the row holder (ButterKnife.bind finds it by the holder's class name
 * plus _ViewBinder).
 */
public final class BrowseResultsRecyclerAdapter$FooterViewHolder_ViewBinder implements ViewBinder<BrowseResultsRecyclerAdapter$FooterViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BrowseResultsRecyclerAdapter$FooterViewHolder target, Object source) {
    return new BrowseResultsRecyclerAdapter$FooterViewHolder_ViewBinding<>(target, finder, source);
  }
}
