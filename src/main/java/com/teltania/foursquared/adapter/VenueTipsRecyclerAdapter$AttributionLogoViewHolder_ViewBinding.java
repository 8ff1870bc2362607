/*
 * Binds the attribution logo view of a venue tips row to its holder when constructed; unbind then
 * nulls it and clears the target, so a second call throws.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.AttributionLogoView;

// Generated code from Butter Knife. Do not modify!
public class VenueTipsRecyclerAdapter$AttributionLogoViewHolder_ViewBinding<T extends VenueTipsRecyclerAdapter.AttributionLogoViewHolder> implements Unbinder {
  protected T target;

  public VenueTipsRecyclerAdapter$AttributionLogoViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Fails, naming the quoted field, unless the row's view with id view is an
    // AttributionLogoView.
    target.view = finder.findRequiredViewAsType(source, R.id.view, "field 'view'", AttributionLogoView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.view = null;

    this.target = null;
  }
}
