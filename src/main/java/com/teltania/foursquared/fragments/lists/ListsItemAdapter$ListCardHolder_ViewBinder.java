/*
 * Butter Knife ViewBinder for ListsItemAdapter.ListCardHolder: bind wraps target, finder and
 * source in a new matching ViewBinding and returns it as the Unbinder.
 */
package com.teltania.foursquared.fragments.lists;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ListsItemAdapter$ListCardHolder_ViewBinder implements ViewBinder<ListsItemAdapter.ListCardHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ListsItemAdapter.ListCardHolder target, Object source) {
    return new ListsItemAdapter$ListCardHolder_ViewBinding<>(target, finder, source);
  }
}
