/*
 * Binds the header row's GuideHeaderView, found under the guide_header id, onto ghvHeader and
 * clears it on unbind.
 */
package com.teltania.foursquared.fragments.guide;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.teltania.foursquared.R;

public class GuideItemAdapter$HeaderViewHolder_ViewBinding<T extends GuideItemAdapter$HeaderViewHolder> implements Unbinder {
  protected T target;

  public GuideItemAdapter$HeaderViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // The view found must be a GuideHeaderView, and its own child views have a separate binding.
    target.ghvHeader = finder.findRequiredViewAsType(source, R.id.guide_header, "field 'ghvHeader'", GuideHeaderView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind runs twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ghvHeader = null;

    this.target = null;
  }
}
