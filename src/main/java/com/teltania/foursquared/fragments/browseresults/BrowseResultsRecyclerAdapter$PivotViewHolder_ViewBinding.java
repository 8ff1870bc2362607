package com.teltania.foursquared.fragments.browseresults;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;

/**
 * Butter Knife 8 binding of the row holder, in place of the older injector; every view is required
 * in the row layout.
 */
public class BrowseResultsRecyclerAdapter$PivotViewHolder_ViewBinding<T extends BrowseResultsRecyclerAdapter$PivotViewHolder> implements Unbinder {
  protected T target;

  public BrowseResultsRecyclerAdapter$PivotViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", StyledTextViewWithSpans.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;

    this.target = null;
  }
}
