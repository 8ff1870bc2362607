package com.teltania.foursquared.fragments.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The Butter Knife 8 binder of the row holder (ButterKnife.bind finds it by the holder's class name
 * plus _ViewBinder).
 */
public final class AutocompleteRecyclerAdapter$SeeMoreSuggestionViewHolder_ViewBinder implements ViewBinder<AutocompleteRecyclerAdapter$SeeMoreSuggestionViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AutocompleteRecyclerAdapter$SeeMoreSuggestionViewHolder target, Object source) {
    return new AutocompleteRecyclerAdapter$SeeMoreSuggestionViewHolder_ViewBinding<>(target, finder, source);
  }
}
