/*
 * Binds the phone icon and see-more text of a VenueDetailAdapter.FooterViewHolder when constructed
 * and releases them in unbind; a second unbind finds target null and throws IllegalStateException.
 */
package com.teltania.foursquared.wearable.adapter;

import android.support.wearable.view.CircledImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.teltania.foursquared.R;

public class FooterViewHolderUnbinder<T extends VenueDetailAdapter.FooterViewHolder> implements Unbinder {
  protected T target;

  public FooterViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups must succeed during construction, so the footer layout has to contain
    // ivOpenPhone and tvSeeMore.
    target.ivOpenPhone = finder.findRequiredViewAsType(source, R.id.ivOpenPhone, "field 'ivOpenPhone'", CircledImageView.class);
    target.tvSeeMore = finder.findRequiredViewAsType(source, R.id.tvSeeMore, "field 'tvSeeMore'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivOpenPhone = null;
    target.tvSeeMore = null;

    this.target = null;
  }
}
