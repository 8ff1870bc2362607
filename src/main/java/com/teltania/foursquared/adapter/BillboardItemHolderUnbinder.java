/*
 * Stores the BillboardVenueView found in source on the guide adapter's billboard item holder and
 * releases it in unbind. The target is nulled last, which makes a second unbind throw
 * IllegalStateException.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.BillboardVenueView;

// Generated code from Butter Knife. Do not modify!
public class BillboardItemHolderUnbinder<T extends GuideItemAdapter.BillboardItemHolder> implements Unbinder {
  protected T target;

  public BillboardItemHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.bvvItem = finder.findRequiredViewAsType(source, R.id.bvvItem, "field 'bvvItem'", BillboardVenueView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bvvItem = null;

    this.target = null;
  }
}
