/*
 * Wires the holder's two filter-bar text fields to views found by id in source. unbind nulls them
 * and releases the holder, and it may run only once.
 */
package com.teltania.foursquared.fragments.newhistory;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class HistoryFilterBarHolderUnbinder<T extends NewHistoryRecyclerAdapter.HistoryFilterBarHolder> implements Unbinder {
  protected T target;

  public HistoryFilterBarHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.tvUnratedFilter = finder.findRequiredViewAsType(source, R.id.tvUnratedFilter, "field 'tvUnratedFilter'", TextView.class);
    target.tvUnratedLabel = finder.findRequiredViewAsType(source, R.id.tvUnratedLabel, "field 'tvUnratedLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvUnratedFilter = null;
    target.tvUnratedLabel = null;

    this.target = null;
  }
}
