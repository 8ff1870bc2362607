package com.teltania.foursquared.fragments.search;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

/**
 * Butter Knife 8 binding of the row holder, in place of the older injector; every view is required
 * in the row layout.
 */
public class SearchRecyclerAdapter$QuickSearchViewHolder_ViewBinding<T extends SearchRecyclerAdapter.QuickSearchViewHolder> implements Unbinder {
  protected T target;

  public SearchRecyclerAdapter$QuickSearchViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivIcon = null;
    target.tvName = null;
    this.target = null;
  }
}
