/*
 * Binder for SuggestionViewHolder: bind builds the matching _ViewBinding from the target holder,
 * the finder and the source object and returns it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AutocompleteRecyclerAdapter$SuggestionViewHolder_ViewBinder implements ViewBinder<AutocompleteRecyclerAdapter.SuggestionViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final AutocompleteRecyclerAdapter.SuggestionViewHolder target, Object source) {
    return new AutocompleteRecyclerAdapter$SuggestionViewHolder_ViewBinding<>(target, finder, source);
  }
}
