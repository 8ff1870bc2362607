package com.teltania.foursquared.fragments.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The Butter Knife 8 binder of the row holder (ButterKnife.bind finds it by the holder's class name
 * plus _ViewBinder).
 */
public final class SearchRecyclerAdapter$SuggestionViewHolder_ViewBinder implements ViewBinder<SearchRecyclerAdapter.SuggestionViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SearchRecyclerAdapter.SuggestionViewHolder target, Object source) {
    return new SearchRecyclerAdapter$SuggestionViewHolder_ViewBinding<>(target, finder, source);
  }
}
