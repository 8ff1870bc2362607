/*
 * Binds the UpsellLensView of an ExploreRecyclerAdapter.LensUpsellViewHolder and releases it in
 * unbind.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.UpsellLensView;

// Generated code from Butter Knife. Do not modify!
public class ExploreRecyclerAdapter$LensUpsellViewHolder_ViewBinding<T extends ExploreRecyclerAdapter.LensUpsellViewHolder> implements Unbinder {
  protected T target;

  public ExploreRecyclerAdapter$LensUpsellViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // lensView comes from id luLensUpsell. The lookup is required, so a layout without that view
    // fails here.
    target.lensView = finder.findRequiredViewAsType(source, R.id.luLensUpsell, "field 'lensView'", UpsellLensView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lensView = null;

    this.target = null;
  }
}
