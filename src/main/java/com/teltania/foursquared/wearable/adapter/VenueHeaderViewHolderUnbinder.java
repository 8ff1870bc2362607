/*
 * Binds the rating, name, info, address and hours views of a
 * VenueDetailAdapter.VenueHeaderViewHolder, the fields that bindVenueHeader writes to, and nulls
 * them again in unbind.
 */
package com.teltania.foursquared.wearable.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.teltania.foursquared.R;
import com.teltania.foursquared.wearable.view.SquircleImageView;

public class VenueHeaderViewHolderUnbinder<T extends VenueDetailAdapter.VenueHeaderViewHolder> implements Unbinder {
  protected T target;

  public VenueHeaderViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Lookups run in field order and each fails on a missing or mismatched view, so a failure
    // stops construction with the earlier fields already set on the holder.
    target.ivVenueRating = finder.findRequiredViewAsType(source, R.id.ivVenueRating, "field 'ivVenueRating'", SquircleImageView.class);
    target.tvVenueName = finder.findRequiredViewAsType(source, R.id.tvVenueName, "field 'tvVenueName'", TextView.class);
    target.tvVenueInfo = finder.findRequiredViewAsType(source, R.id.tvVenueInfo, "field 'tvVenueInfo'", TextView.class);
    target.tvVenueAddress = finder.findRequiredViewAsType(source, R.id.tvVenueAddress, "field 'tvVenueAddress'", TextView.class);
    target.tvVenueHours = finder.findRequiredViewAsType(source, R.id.tvVenueHours, "field 'tvVenueHours'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared; the local copy lets this.target be
    // nulled at the end while the fields are still cleared through it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivVenueRating = null;
    target.tvVenueName = null;
    target.tvVenueInfo = null;
    target.tvVenueAddress = null;
    target.tvVenueHours = null;

    this.target = null;
  }
}
