/*
 * Binds the UpsellNetPromoterScoreView of an
 * ExploreRecyclerAdapter.NetPromoterScoreUpsellViewHolder and releases it in unbind.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.UpsellNetPromoterScoreView;

// Generated code from Butter Knife. Do not modify!
public class ExploreRecyclerAdapter$NetPromoterScoreUpsellViewHolder_ViewBinding<T extends ExploreRecyclerAdapter.NetPromoterScoreUpsellViewHolder> implements Unbinder {
  protected T target;

  public ExploreRecyclerAdapter$NetPromoterScoreUpsellViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // npsView comes from id npsUpsellScore and must be an UpsellNetPromoterScoreView, or
    // construction throws.
    target.npsView = finder.findRequiredViewAsType(source, R.id.npsUpsellScore, "field 'npsView'", UpsellNetPromoterScoreView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means this binding was already unbound, and the call fails instead of being
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.npsView = null;

    this.target = null;
  }
}
