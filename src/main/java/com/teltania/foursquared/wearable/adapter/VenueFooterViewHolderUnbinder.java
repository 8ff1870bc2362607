/*
 * Binds a footer holder's phone image view and see-more text view from a source when constructed.
 * Calling unbind nulls both fields and then the held target.
 */
package com.teltania.foursquared.wearable.adapter;

import android.support.wearable.view.CircledImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class VenueFooterViewHolderUnbinder<T extends VenueDetailAdapter.FooterViewHolder> implements Unbinder {
  protected T target;

  public VenueFooterViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups are required and typed, so a missing view or wrong class fails construction.
    target.ivOpenPhone = finder.findRequiredViewAsType(source, 2131624072, "field 'ivOpenPhone'", CircledImageView.class);
    target.tvSeeMore = finder.findRequiredViewAsType(source, 2131624073, "field 'tvSeeMore'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    target.ivOpenPhone = null;
    target.tvSeeMore = null;
    this.target = null;
  }
}
