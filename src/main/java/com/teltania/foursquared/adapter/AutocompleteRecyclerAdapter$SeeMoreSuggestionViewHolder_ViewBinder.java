/*
 * Binder for SeeMoreSuggestionViewHolder: bind passes the target holder, the finder and the source
 * object to the matching _ViewBinding and hands it back as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AutocompleteRecyclerAdapter$SeeMoreSuggestionViewHolder_ViewBinder implements ViewBinder<AutocompleteRecyclerAdapter.SeeMoreSuggestionViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final AutocompleteRecyclerAdapter.SeeMoreSuggestionViewHolder target, Object source) {
    return new AutocompleteRecyclerAdapter$SeeMoreSuggestionViewHolder_ViewBinding<>(target, finder, source);
  }
}
