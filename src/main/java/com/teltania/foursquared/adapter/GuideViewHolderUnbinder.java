/*
 * Binds the GuideItemView of a GuideListAdapter.GuideViewHolder and clears it in unbind.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.GuideItemView;

// Generated code from Butter Knife. Do not modify!
public class GuideViewHolderUnbinder<T extends GuideListAdapter.GuideViewHolder> implements Unbinder {
  protected T target;

  public GuideViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // guideItemView is required and must be a GuideItemView.
    target.guideItemView = finder.findRequiredViewAsType(source, R.id.guideItemView, "field 'guideItemView'", GuideItemView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.guideItemView = null;

    this.target = null;
  }
}
