package com.teltania.foursquared.wearable.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.teltania.foursquared.R;
import com.teltania.foursquared.wearable.view.SquircleImageView;

/**
 * Fills the five header fields while it is constructed. The header binding uses all of them,
 * including tvVenueHours, whose visibility it switches on each bind.
 */
public class VenueHeaderViewHolderUnbinder<T extends VenueDetailAdapter.VenueHeaderViewHolder> implements Unbinder {
  protected T target;

  public VenueHeaderViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ivVenueRating = finder.a(source, R.id.ivVenueRating, "field 'ivVenueRating'", SquircleImageView.class);
    target.tvVenueName = finder.a(source, R.id.tvVenueName, "field 'tvVenueName'", TextView.class);
    target.tvVenueInfo = finder.a(source, R.id.tvVenueInfo, "field 'tvVenueInfo'", TextView.class);
    target.tvVenueAddress = finder.a(source, R.id.tvVenueAddress, "field 'tvVenueAddress'", TextView.class);
    target.tvVenueHours = finder.a(source, R.id.tvVenueHours, "field 'tvVenueHours'", TextView.class);
  }

}
