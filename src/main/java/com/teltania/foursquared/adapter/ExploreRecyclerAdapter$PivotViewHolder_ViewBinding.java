/*
 * Binds the header text and the FlowLayout of pivot filters of an
 * ExploreRecyclerAdapter.PivotViewHolder and clears both in unbind.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.widget.FlowLayout;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;

// Generated code from Butter Knife. Do not modify!
public class ExploreRecyclerAdapter$PivotViewHolder_ViewBinding<T extends ExploreRecyclerAdapter.PivotViewHolder> implements Unbinder {
  protected T target;

  public ExploreRecyclerAdapter$PivotViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.text_explore_pivot_header, "field 'title'", StyledTextViewWithSpans.class);
    // flPivots is found under id linear_explore_pivot_filter_container, and the lookup requires
    // that view to be a FlowLayout.
    target.flPivots = finder.findRequiredViewAsType(source, R.id.linear_explore_pivot_filter_container, "field 'flPivots'", FlowLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.flPivots = null;

    this.target = null;
  }
}
