package com.teltania.foursquared.fragments.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The Butter Knife 8 binder of the row holder (ButterKnife.bind finds it by the holder's class name
 * plus _ViewBinder).
 */
public final class SearchRecyclerAdapter$QuickSearchViewHolder_ViewBinder implements ViewBinder<SearchRecyclerAdapter.QuickSearchViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SearchRecyclerAdapter.QuickSearchViewHolder target, Object source) {
    return new SearchRecyclerAdapter$QuickSearchViewHolder_ViewBinding<>(target, finder, source);
  }
}
