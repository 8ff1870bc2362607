/*
 * Butter Knife ViewBinder for ListsItemAdapter.ListExpandHolder: bind wraps target, finder and
 * source in a new matching ViewBinding and returns it as the Unbinder.
 */
package com.teltania.foursquared.fragments.lists;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ListsItemAdapter$ListExpandHolder_ViewBinder implements ViewBinder<ListsItemAdapter.ListExpandHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ListsItemAdapter.ListExpandHolder target, Object source) {
    return new ListsItemAdapter$ListExpandHolder_ViewBinding<>(target, finder, source);
  }
}
