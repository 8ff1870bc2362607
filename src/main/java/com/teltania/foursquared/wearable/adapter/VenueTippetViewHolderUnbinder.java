/*
 * Binds the single tip text view of a holder at construction and clears it on unbind.
 */
package com.teltania.foursquared.wearable.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class VenueTippetViewHolderUnbinder<T extends VenueDetailAdapter.TippetViewHolder> implements Unbinder {
  protected T target;

  public VenueTippetViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTip = finder.findRequiredViewAsType(source, 2131624077, "field 'tvTip'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTip = null;

    this.target = null;
  }
}
