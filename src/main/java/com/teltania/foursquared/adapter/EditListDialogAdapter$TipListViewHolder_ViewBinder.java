/*
 * Links ButterKnife's binder lookup to the tip-list row holder: bind builds an
 * EditListDialogAdapter$TipListViewHolder_ViewBinding from target, finder and source, and returns
 * it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditListDialogAdapter$TipListViewHolder_ViewBinder implements ViewBinder<EditListDialogAdapter.TipListViewHolder> {
  @Override
  public Unbinder bind(Finder finder, EditListDialogAdapter.TipListViewHolder target, Object source) {
    return new EditListDialogAdapter$TipListViewHolder_ViewBinding<EditListDialogAdapter.TipListViewHolder>(target, finder, source);
  }
}
