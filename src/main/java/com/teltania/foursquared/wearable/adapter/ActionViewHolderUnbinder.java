/*
 * Looks up the pin, save and open CircledImageViews under a source object and stores them in a
 * VenueDetailAdapter.ActionViewHolder, then clears those fields again in unbind. The constructor
 * does all the binding, and unbind can succeed only once: it clears target, so a second call
 * throws IllegalStateException.
 */
package com.teltania.foursquared.wearable.adapter;

import android.support.wearable.view.CircledImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.teltania.foursquared.R;

public class ActionViewHolderUnbinder<T extends VenueDetailAdapter.ActionViewHolder> implements Unbinder {
  protected T target;

  public ActionViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ivPin = finder.findRequiredViewAsType(source, R.id.ivPin, "field 'ivPin'", CircledImageView.class);
    target.ivSave = finder.findRequiredViewAsType(source, R.id.ivSave, "field 'ivSave'", CircledImageView.class);
    target.ivOpen = finder.findRequiredViewAsType(source, R.id.ivOpen, "field 'ivOpen'", CircledImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPin = null;
    target.ivSave = null;
    target.ivOpen = null;

    this.target = null;
  }
}
