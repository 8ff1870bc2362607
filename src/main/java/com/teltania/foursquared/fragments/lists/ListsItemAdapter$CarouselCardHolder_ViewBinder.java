/*
 * Butter Knife ViewBinder for ListsItemAdapter.CarouselCardHolder: bind wraps target, finder and
 * source in a new matching ViewBinding and returns it as the Unbinder.
 */
package com.teltania.foursquared.fragments.lists;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ListsItemAdapter$CarouselCardHolder_ViewBinder implements ViewBinder<ListsItemAdapter.CarouselCardHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ListsItemAdapter.CarouselCardHolder target, Object source) {
    return new ListsItemAdapter$CarouselCardHolder_ViewBinding<>(target, finder, source);
  }
}
