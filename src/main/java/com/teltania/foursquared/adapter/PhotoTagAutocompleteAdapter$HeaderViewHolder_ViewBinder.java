/*
 * Butter Knife view binder for the adapter's header row holder. bind hands the target, finder and
 * source to a new HeaderViewHolder_ViewBinding and returns that as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhotoTagAutocompleteAdapter$HeaderViewHolder_ViewBinder implements ViewBinder<PhotoTagAutocompleteAdapter.HeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, PhotoTagAutocompleteAdapter.HeaderViewHolder target, Object source) {
    return new PhotoTagAutocompleteAdapter$HeaderViewHolder_ViewBinding<>(target, finder, source);
  }
}
