/*
 * Binds a bottom tab group's divider, here-venue view and tab frame, and reads the tab elevation
 * from resources.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.widget.FrameLayout;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class BottomTabGroupViewUnbinder<T extends BottomTabGroupView> implements Unbinder {
  protected T target;

  public BottomTabGroupViewUnbinder(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    // The divider is typed as plain View, so any view class under that id is accepted.
    target.vBottomNavigationDivider = finder.findRequiredView(source, R.id.vBottomNavigationDivider, "field 'vBottomNavigationDivider'");
    target.hvHereVenue = finder.findRequiredViewAsType(source, R.id.hvHereVenue, "field 'hvHereVenue'", HereVenueView.class);
    target.flTabs = finder.findRequiredViewAsType(source, R.id.flTabs, "field 'flTabs'", FrameLayout.class);

    // getDimension returns a float in pixels without rounding, e.g. 4dp at density 2.75 gives 11.0
    // and 3dp gives 8.25.
    target.bottomTabElevation = res.getDimension(R.dimen.bottom_tab_elevation);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vBottomNavigationDivider = null;
    target.hvHereVenue = null;
    target.flTabs = null;

    this.target = null;
  }
}
