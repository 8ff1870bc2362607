/*
 * Butter Knife ViewBinder for ListsItemAdapter.HeaderHolder: bind wraps target, finder and source
 * in a new matching ViewBinding and returns it as the Unbinder.
 */
package com.teltania.foursquared.fragments.lists;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ListsItemAdapter$HeaderHolder_ViewBinder implements ViewBinder<ListsItemAdapter.HeaderHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ListsItemAdapter.HeaderHolder target, Object source) {
    return new ListsItemAdapter$HeaderHolder_ViewBinding<>(target, finder, source);
  }
}
