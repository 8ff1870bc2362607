/*
 * Fills the activity's viewPager and tabStrip from their views on construction and nulls them in
 * unbind, which works once per binding.
 */
package com.teltania.foursquared;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.teltania.foursquared.widget.PagerSlidingTabStrip;

/**
 * Binds FollowerFollowingActivity's @BindView fields, in the form Butter Knife 8.2 generates.
 */
public class FollowerFollowingActivity_ViewBinding<T extends FollowerFollowingActivity> implements Unbinder {
  protected T target;

  public FollowerFollowingActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws when the id is absent or the view has another type; the quoted field name appears in
    // that message.
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabStrip = finder.findRequiredViewAsType(source, R.id.tabStrip, "field 'tabStrip'", PagerSlidingTabStrip.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.tabStrip = null;

    this.target = null;
  }
}
