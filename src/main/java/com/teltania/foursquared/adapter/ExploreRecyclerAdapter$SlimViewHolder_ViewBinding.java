/*
 * Binds the SlimPivotView of an ExploreRecyclerAdapter.SlimViewHolder and clears it in unbind.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.SlimPivotView;

// Generated code from Butter Knife. Do not modify!
public class ExploreRecyclerAdapter$SlimViewHolder_ViewBinding<T extends ExploreRecyclerAdapter.SlimViewHolder> implements Unbinder {
  protected T target;

  public ExploreRecyclerAdapter$SlimViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // spSlim must be present and must be a SlimPivotView, or the constructor throws.
    target.spSlim = finder.findRequiredViewAsType(source, R.id.spSlim, "field 'spSlim'", SlimPivotView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws when called after an earlier unbind, since target is then null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.spSlim = null;

    this.target = null;
  }
}
