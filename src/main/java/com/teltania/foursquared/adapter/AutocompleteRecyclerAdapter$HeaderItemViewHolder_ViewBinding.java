/*
 * Stores the header row's title view, found in source under the common module's R id, on the
 * holder. Unbind clears that view and then the target.
 */
package com.teltania.foursquared.adapter;

import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

// Generated code from Butter Knife. Do not modify!
public class AutocompleteRecyclerAdapter$HeaderItemViewHolder_ViewBinding<T extends AutocompleteRecyclerAdapter.HeaderItemViewHolder> implements Unbinder {
  protected T target;

  public AutocompleteRecyclerAdapter$HeaderItemViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so any later call stops here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;

    this.target = null;
  }
}
