package com.teltania.foursquared.fragments.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The Butter Knife 8 binder of the row holder (ButterKnife.bind finds it by the holder's class name
 * plus _ViewBinder).
 */
public final class SearchRecyclerAdapter$SeeMoreSuggestionViewHolder_ViewBinder implements ViewBinder<SearchRecyclerAdapter.SeeMoreSuggestionViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SearchRecyclerAdapter.SeeMoreSuggestionViewHolder target, Object source) {
    return new SearchRecyclerAdapter$SeeMoreSuggestionViewHolder_ViewBinding<>(target, finder, source);
  }
}
