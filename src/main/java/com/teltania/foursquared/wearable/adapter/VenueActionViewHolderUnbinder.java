/*
 * Fills an action row holder's three image views from a source by required, typed lookups in the
 * constructor. Calling unbind clears those fields and drops the held holder, so construction must
 * precede unbind.
 */
package com.teltania.foursquared.wearable.adapter;

import android.support.wearable.view.CircledImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class VenueActionViewHolderUnbinder<T extends VenueDetailAdapter.ActionViewHolder> implements Unbinder {
  protected T target;

  public VenueActionViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // A missing view or one of another class makes the lookup fail, and the quoted field name
    // identifies which binding failed.
    target.ivPin = finder.findRequiredViewAsType(source, 2131624069, "field 'ivPin'", CircledImageView.class);
    target.ivSave = finder.findRequiredViewAsType(source, 2131624070, "field 'ivSave'", CircledImageView.class);
    target.ivOpen = finder.findRequiredViewAsType(source, 2131624071, "field 'ivOpen'", CircledImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    // Nulling the fields means the holder no longer keeps these views reachable through this
    // binding.
    target.ivPin = null;
    target.ivSave = null;
    target.ivOpen = null;

    this.target = null;
  }
}
