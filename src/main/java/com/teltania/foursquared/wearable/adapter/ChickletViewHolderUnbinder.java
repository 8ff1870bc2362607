/*
 * Binds a HomepageAdapter.ChickletViewHolder's icon and name views on construction and nulls them
 * in unbind, which can succeed only once.
 */
package com.teltania.foursquared.wearable.adapter;

import android.support.wearable.view.CircledImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.teltania.foursquared.R;

public class ChickletViewHolderUnbinder<T extends HomepageAdapter.ChickletViewHolder> implements Unbinder {
  protected T target;

  public ChickletViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The field names differ from the ids: icon comes from R.id.ivIcon and name from R.id.tvName.
    target.icon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'icon'", CircledImageView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.tvName, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.name = null;

    this.target = null;
  }
}
