/*
 * Binds a RecentVenueView's icon, venue name, category, neighbourhood text and container layout
 * from source into its fields. unbind sets those five fields back to null and drops the target,
 * and a second unbind throws.
 */
package com.teltania.foursquared.widget;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class RecentVenueViewUnbinder<T extends RecentVenueView> implements Unbinder {
  protected T target;

  public RecentVenueViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // All five views are required: the first id not found aborts the constructor with the quoted
    // field named in the error, and fields bound before it stay set on the target.
    target.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvVenueName = finder.findRequiredViewAsType(source, R.id.tvVenueName, "field 'tvVenueName'", TextView.class);
    target.tvVenueCategory = finder.findRequiredViewAsType(source, R.id.tvVenueCategory, "field 'tvVenueCategory'", TextView.class);
    target.tvVenueNeighborhood = finder.findRequiredViewAsType(source, R.id.tvVenueNeighborhood, "field 'tvVenueNeighborhood'", TextView.class);
    target.rlViewContainer = finder.findRequiredViewAsType(source, R.id.rlViewContainer, "field 'rlViewContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvVenueName = null;
    target.tvVenueCategory = null;
    target.tvVenueNeighborhood = null;
    target.rlViewContainer = null;

    this.target = null;
  }
}
