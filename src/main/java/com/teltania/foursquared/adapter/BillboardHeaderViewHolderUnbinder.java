/*
 * Attaches the guide adapter's billboard header holder to its BillboardHeaderView, found in source
 * by the app's own R id. Unbind clears that field and then the target, and a repeated unbind
 * throws.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.guide.BillboardHeaderView;

// Generated code from Butter Knife. Do not modify!
public class BillboardHeaderViewHolderUnbinder<T extends GuideItemAdapter.BillboardHeaderViewHolder> implements Unbinder {
  protected T target;

  public BillboardHeaderViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.bhvHeader = finder.findRequiredViewAsType(source, R.id.bhvHeader, "field 'bhvHeader'", BillboardHeaderView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bhvHeader = null;

    this.target = null;
  }
}
