/*
 * Looks up the same three ids, with the same field types, as
 * SimplifiedVenueMenuAndDirectionsViewUnbinder for a SimplifiedVenueMenuAndDirectionsView, and
 * clears them on unbind.
 */
package com.teltania.foursquared.fragments.simplifiedvenue;

import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class SimplifiedVenueMenuAndDirectionsView_ViewBinding<T extends SimplifiedVenueMenuAndDirectionsView> implements Unbinder {
  protected T target;

  public SimplifiedVenueMenuAndDirectionsView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup casts to the field's type, so a LinearLayout id bound to another widget class
    // throws here rather than failing later.
    target.llMenu = finder.findRequiredViewAsType(source, R.id.llMenu, "field 'llMenu'", LinearLayout.class);
    target.vwDivider = finder.findRequiredViewAsType(source, R.id.vwDivider, "field 'vwDivider'", View.class);
    target.llDirections = finder.findRequiredViewAsType(source, R.id.llDirections, "field 'llDirections'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null check makes this binding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llMenu = null;
    target.vwDivider = null;
    target.llDirections = null;

    this.target = null;
  }
}
