/*
 * Butter Knife view binder for the adapter's tag row holder. bind hands the target, finder and
 * source to a new TagViewHolder_ViewBinding and returns that as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhotoTagAutocompleteAdapter$TagViewHolder_ViewBinder implements ViewBinder<PhotoTagAutocompleteAdapter.TagViewHolder> {
  @Override
  public Unbinder bind(Finder finder, PhotoTagAutocompleteAdapter.TagViewHolder target, Object source) {
    return new PhotoTagAutocompleteAdapter$TagViewHolder_ViewBinding<>(target, finder, source);
  }
}
