/*
 * Binds the GuideHeaderView and a divider of a GuideItemAdapter.GuideHeaderViewHolder and clears
 * both in unbind.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.guide.GuideHeaderView;

// Generated code from Butter Knife. Do not modify!
public class GuideHeaderViewHolderUnbinder<T extends GuideItemAdapter.GuideHeaderViewHolder> implements Unbinder {
  protected T target;

  public GuideHeaderViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.ghvHeader = finder.findRequiredViewAsType(source, R.id.ghvHeader, "field 'ghvHeader'", GuideHeaderView.class);
    // divider is fetched as a plain view with no type check, though it must still be present.
    target.divider = finder.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ghvHeader = null;
    target.divider = null;

    this.target = null;
  }
}
