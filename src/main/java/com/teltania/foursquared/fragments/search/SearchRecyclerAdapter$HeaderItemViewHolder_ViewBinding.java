package com.teltania.foursquared.fragments.search;

import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

/**
 * Butter Knife 8 binding of the row holder, in place of the older injector; every view is required
 * in the row layout.
 */
public class SearchRecyclerAdapter$HeaderItemViewHolder_ViewBinding<T extends SearchRecyclerAdapter.HeaderItemViewHolder> implements Unbinder {
  protected T target;

  public SearchRecyclerAdapter$HeaderItemViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvListHeaderTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTitle = null;
    this.target = null;
  }
}
