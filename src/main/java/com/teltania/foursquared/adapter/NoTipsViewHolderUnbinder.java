/*
 * Binds the text view of a profile's no-tips row to its holder on construction and nulls it in
 * unbind, which may run only once.
 */
package com.teltania.foursquared.adapter;

import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class NoTipsViewHolderUnbinder<T extends ProfileRecyclerAdapter.NoTipsViewHolder> implements Unbinder {
  protected T target;

  public NoTipsViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.noTipsTextView = finder.findRequiredViewAsType(source, R.id.noTipsTextView, "field 'noTipsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the field lets the holder outlive the row without keeping its view.
    target.noTipsTextView = null;

    this.target = null;
  }
}
