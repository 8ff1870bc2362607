/*
 * Binds the ImpressionFrameLayout of an ExploreRecyclerAdapter.ImageAdViewHolder and clears it in
 * unbind.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class ExploreRecyclerAdapter$ImageAdViewHolder_ViewBinding<T extends ExploreRecyclerAdapter.ImageAdViewHolder> implements Unbinder {
  protected T target;

  public ExploreRecyclerAdapter$ImageAdViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The field adImpressionContainer is filled from the view with id impressionLayout; a missing
    // or mistyped view fails the constructor.
    target.adImpressionContainer = finder.findRequiredViewAsType(source, R.id.impressionLayout, "field 'adImpressionContainer'", ImpressionFrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only one unbind per binding succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.adImpressionContainer = null;

    this.target = null;
  }
}
