/*
 * Binds VenueCardView's five view fields by looking up required views of the expected types in the
 * source, and clears them again on unbind. It holds the target until unbind. A second unbind
 * throws IllegalStateException because the target is then null.
 */
package com.teltania.foursquared.wearable.view;

import android.support.wearable.view.CardScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.teltania.foursquared.R;

public class VenueCardViewUnbinder<T extends VenueCardView> implements Unbinder {
  protected T target;

  public VenueCardViewUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // ButterKnife's finder fails if a view is missing or has the wrong type. The quoted field name
    // identifies the field in that failure.
    target.csvScrollView = finder.findRequiredViewAsType(source, R.id.csvScrollView, "field 'csvScrollView'", CardScrollView.class);
    target.ivVenuePhoto = finder.findRequiredViewAsType(source, R.id.ivVenuePhoto, "field 'ivVenuePhoto'", ImageView.class);
    target.tvVenueName = finder.findRequiredViewAsType(source, R.id.tvVenueName, "field 'tvVenueName'", TextView.class);
    target.tvMetaInfo = finder.findRequiredViewAsType(source, R.id.tvMetaInfo, "field 'tvMetaInfo'", TextView.class);
    target.tvTippets = finder.findRequiredViewAsType(source, R.id.tvTippets, "field 'tvTippets'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.csvScrollView = null;
    target.ivVenuePhoto = null;
    target.tvVenueName = null;
    target.tvMetaInfo = null;
    target.tvTippets = null;

    // Dropping the target marks the bindings as cleared for the check above.
    this.target = null;
  }
}
