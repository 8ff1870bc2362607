/*
 * Binds the GuideFollowBar of a GuideItemAdapter.FollowBarViewHolder and clears it in unbind.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.guide.GuideFollowBar;

// Generated code from Butter Knife. Do not modify!
public class FollowBarViewHolderUnbinder<T extends GuideItemAdapter.FollowBarViewHolder> implements Unbinder {
  protected T target;

  public FollowBarViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // gfbFollowBar is required and must be a GuideFollowBar, or construction fails.
    target.gfbFollowBar = finder.findRequiredViewAsType(source, R.id.gfbFollowBar, "field 'gfbFollowBar'", GuideFollowBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gfbFollowBar = null;

    this.target = null;
  }
}
