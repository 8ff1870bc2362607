/*
 * Fills the nine view fields of a VenueMapAndInfoContainerView from source, each by id and
 * expected class, and unbind nulls them all and forgets the target. The fields are written
 * directly, so they must be visible to this class in the same package. Call unbind only once; a
 * second call throws.
 */
package com.teltania.foursquared.widget;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.google.android.gms.maps.MapView;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class VenueMapAndInfoContainerView_ViewBinding<T extends VenueMapAndInfoContainerView> implements Unbinder {
  protected T target;

  public VenueMapAndInfoContainerView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here with the field name in the message;
    // fields set before the failing lookup stay set.
    target.ivCategory = finder.findRequiredViewAsType(source, R.id.ivCategory, "field 'ivCategory'", ImageView.class);
    // The map view is only stored here; nothing in this class forwards lifecycle calls to it.
    target.mvVenue = finder.findRequiredViewAsType(source, R.id.mvVenue, "field 'mvVenue'", MapView.class);
    target.flMap = finder.findRequiredViewAsType(source, R.id.flMap, "field 'flMap'", FrameLayout.class);
    target.rlMapContainer = finder.findRequiredViewAsType(source, R.id.rlMapContainer, "field 'rlMapContainer'", RelativeLayout.class);
    target.tvVenueName = finder.findRequiredViewAsType(source, R.id.tvVenueName, "field 'tvVenueName'", TextView.class);
    target.tvCanonicalName = finder.findRequiredViewAsType(source, R.id.tvCanonicalName, "field 'tvCanonicalName'", TextView.class);
    target.tvCategoryName = finder.findRequiredViewAsType(source, R.id.tvCategoryName, "field 'tvCategoryName'", TextView.class);
    target.tvOpenStatus = finder.findRequiredViewAsType(source, R.id.tvOpenStatus, "field 'tvOpenStatus'", TextView.class);
    target.venueDetailIconContainer = finder.findRequiredViewAsType(source, R.id.venueDetailIconContainer, "field 'venueDetailIconContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so reaching here twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCategory = null;
    target.mvVenue = null;
    target.flMap = null;
    target.rlMapContainer = null;
    target.tvVenueName = null;
    target.tvCanonicalName = null;
    target.tvCategoryName = null;
    target.tvOpenStatus = null;
    target.venueDetailIconContainer = null;

    // Clearing the reference lets the view be collected while this binding object is still held.
    this.target = null;
  }
}
