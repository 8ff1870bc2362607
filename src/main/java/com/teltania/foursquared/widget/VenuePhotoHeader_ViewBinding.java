/*
 * Stores the horizontal photo row of a VenuePhotoHeader in its field, and unbind nulls it; a
 * second unbind throws.
 */
package com.teltania.foursquared.widget;

import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class VenuePhotoHeader_ViewBinding<T extends VenuePhotoHeader> implements Unbinder {
  protected T target;

  public VenuePhotoHeader_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Throws naming the field if the id is absent from source or is not a LinearLayout.
    target.venuePhotosHorizontal = finder.findRequiredViewAsType(source, R.id.venuePhotosHorizontal, "field 'venuePhotosHorizontal'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.venuePhotosHorizontal = null;

    // After this, target is null, which is what the check above tests.
    this.target = null;
  }
}
