package com.teltania.foursquared.wearable.adapter;

import android.support.wearable.view.CircledImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.teltania.foursquared.R;

/**
 * Fills ivPin, ivSave and ivOpen while it is constructed. These three ids are among those the
 * adapter's shared click listener handles.
 */
public class ActionViewHolderUnbinder<T extends VenueDetailAdapter.ActionViewHolder> implements Unbinder {
  protected T target;

  public ActionViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ivPin = finder.a(source, R.id.ivPin, "field 'ivPin'", CircledImageView.class);
    target.ivSave = finder.a(source, R.id.ivSave, "field 'ivSave'", CircledImageView.class);
    target.ivOpen = finder.a(source, R.id.ivOpen, "field 'ivOpen'", CircledImageView.class);
  }

}
