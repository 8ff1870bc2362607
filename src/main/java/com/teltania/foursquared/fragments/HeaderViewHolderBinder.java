/*
 * Binds the text view of FixedVenueListFragment's header holder, found by id in source, and clears
 * it on unbind. A missing view, or a second unbind, throws IllegalStateException.
 */
package com.teltania.foursquared.fragments;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class HeaderViewHolderBinder<T extends FixedVenueListFragment.HeaderViewHolder> implements Unbinder {
  protected T target;

  public HeaderViewHolderBinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.tvDisplayText = finder.findRequiredViewAsType(source, R.id.tvDisplayText, "field 'tvDisplayText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDisplayText = null;

    this.target = null;
  }
}
