package com.teltania.foursquared.fragments.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The Butter Knife 8 binder of the row holder (ButterKnife.bind finds it by the holder's class name
 * plus _ViewBinder).
 */
public final class SearchRecyclerAdapter$HeaderItemViewHolder_ViewBinder implements ViewBinder<SearchRecyclerAdapter.HeaderItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SearchRecyclerAdapter.HeaderItemViewHolder target, Object source) {
    return new SearchRecyclerAdapter$HeaderItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
