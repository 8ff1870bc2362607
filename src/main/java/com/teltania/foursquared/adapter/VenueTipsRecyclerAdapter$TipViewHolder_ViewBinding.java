/*
 * Binds the tip view of a venue tips row to its holder when constructed, and nulls it in unbind.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.TipView;

// Generated code from Butter Knife. Do not modify!
public class VenueTipsRecyclerAdapter$TipViewHolder_ViewBinding<T extends VenueTipsRecyclerAdapter.TipViewHolder> implements Unbinder {
  protected T target;

  public VenueTipsRecyclerAdapter$TipViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The view with id tvItem must be a TipView, or the lookup fails naming the field.
    target.tvItem = finder.findRequiredViewAsType(source, R.id.tvItem, "field 'tvItem'", TipView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvItem = null;

    this.target = null;
  }
}
