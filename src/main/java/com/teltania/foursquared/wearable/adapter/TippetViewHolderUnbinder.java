/*
 * Sets a VenueDetailAdapter.TippetViewHolder's single tip text view on construction and nulls it
 * in unbind.
 */
package com.teltania.foursquared.wearable.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.teltania.foursquared.R;

public class TippetViewHolderUnbinder<T extends VenueDetailAdapter.TippetViewHolder> implements Unbinder {
  protected T target;

  public TippetViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTip = finder.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTip = null;

    this.target = null;
  }
}
