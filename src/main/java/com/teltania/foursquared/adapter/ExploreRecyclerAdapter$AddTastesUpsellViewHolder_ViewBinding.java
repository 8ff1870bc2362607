/*
 * Binds the single UpsellAddTastesView of an ExploreRecyclerAdapter.AddTastesUpsellViewHolder and
 * clears it in unbind.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.UpsellAddTastesView;

// Generated code from Butter Knife. Do not modify!
public class ExploreRecyclerAdapter$AddTastesUpsellViewHolder_ViewBinding<T extends ExploreRecyclerAdapter.AddTastesUpsellViewHolder> implements Unbinder {
  protected T target;

  public ExploreRecyclerAdapter$AddTastesUpsellViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // This is a required lookup: if the layout lacks atUpsellAddTastes, or that view is of another
    // type, construction fails.
    target.atUpsellAddTastes = finder.findRequiredViewAsType(source, R.id.atUpsellAddTastes, "field 'atUpsellAddTastes'", UpsellAddTastesView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only the first unbind succeeds; after it, target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.atUpsellAddTastes = null;

    this.target = null;
  }
}
