/*
 * Binds the indicator dots and the support-library ViewPager of a VenueHoursPopularityViewPager to
 * its fields, and clears both in unbind. Construction fails if either id is missing or holds
 * another view class. Unbind throws once the target has already been dropped.
 */
package com.teltania.foursquared.widget;

import android.support.v4.view.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class VenueHoursPopularityViewPager_Unbinder<T extends VenueHoursPopularityViewPager> implements Unbinder {
  protected T target;

  public VenueHoursPopularityViewPager_Unbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.indicators = finder.findRequiredViewAsType(source, R.id.indicators, "field 'indicators'", ViewPagerIndicatorDots.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.indicators = null;
    target.viewPager = null;

    this.target = null;
  }
}
