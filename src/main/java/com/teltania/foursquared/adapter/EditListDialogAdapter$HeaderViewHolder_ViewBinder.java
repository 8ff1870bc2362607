/*
 * Links ButterKnife's binder lookup to the header holder: bind builds an
 * EditListDialogAdapter$HeaderViewHolder_ViewBinding from target, finder and source, and returns
 * it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditListDialogAdapter$HeaderViewHolder_ViewBinder implements ViewBinder<EditListDialogAdapter.HeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, EditListDialogAdapter.HeaderViewHolder target, Object source) {
    return new EditListDialogAdapter$HeaderViewHolder_ViewBinding<EditListDialogAdapter.HeaderViewHolder>(target, finder, source);
  }
}
