/*
 * Binds the tip view of a guide's share row to its holder on construction, and nulls it in unbind,
 * which throws if run twice.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.VenueTipView;

// Generated code from Butter Knife. Do not modify!
public class ShareItemHolderUnbinder<T extends GuideItemAdapter.ShareItemHolder> implements Unbinder {
  protected T target;

  public ShareItemHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // The view with id vtvItem must exist and be a VenueTipView, or binding fails.
    target.vtvItem = finder.findRequiredViewAsType(source, R.id.vtvItem, "field 'vtvItem'", VenueTipView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vtvItem = null;

    this.target = null;
  }
}
