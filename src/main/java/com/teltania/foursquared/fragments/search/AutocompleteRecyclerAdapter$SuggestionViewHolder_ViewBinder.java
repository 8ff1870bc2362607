package com.teltania.foursquared.fragments.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The Butter Knife 8 binder of the row holder (ButterKnife.bind finds it by the holder's class name
 * plus _ViewBinder).
 */
public final class AutocompleteRecyclerAdapter$SuggestionViewHolder_ViewBinder implements ViewBinder<AutocompleteRecyclerAdapter$SuggestionViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AutocompleteRecyclerAdapter$SuggestionViewHolder target, Object source) {
    return new AutocompleteRecyclerAdapter$SuggestionViewHolder_ViewBinding<>(target, finder, source);
  }
}
