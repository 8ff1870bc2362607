/*
 * Binder for HeaderItemViewHolder: bind wraps the target holder, the view finder and the source
 * object in the matching _ViewBinding and returns that as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AutocompleteRecyclerAdapter$HeaderItemViewHolder_ViewBinder implements ViewBinder<AutocompleteRecyclerAdapter.HeaderItemViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final AutocompleteRecyclerAdapter.HeaderItemViewHolder target, Object source) {
    return new AutocompleteRecyclerAdapter$HeaderItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
