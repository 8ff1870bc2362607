package com.teltania.foursquared.fragments.browseresults;

import android.widget.Button;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

/**
 * Butter Knife 8 binding of the row holder, in place of the older injector; every view is required
 * in the row layout.
 */
public class BrowseResultsRecyclerAdapter$EmptyViewHolder_ViewBinding<T extends BrowseResultsRecyclerAdapter$EmptyViewHolder> implements Unbinder {
  protected T target;

  public BrowseResultsRecyclerAdapter$EmptyViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.emptyTextView = finder.findRequiredViewAsType(source, R.id.tvEmpty, "field 'emptyTextView'", TextView.class);
    target.emptyButton = finder.findRequiredViewAsType(source, R.id.btnEmpty, "field 'emptyButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyTextView = null;
    target.emptyButton = null;

    this.target = null;
  }
}
