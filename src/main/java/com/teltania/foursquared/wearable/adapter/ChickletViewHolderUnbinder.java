package com.teltania.foursquared.wearable.adapter;

import android.support.wearable.view.CircledImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.teltania.foursquared.R;

/**
 * Fills the icon and name fields of a HomepageAdapter.ChickletViewHolder from source while it is
 * constructed.
 */
public class ChickletViewHolderUnbinder<T extends HomepageAdapter.ChickletViewHolder> implements Unbinder {
  protected T target;

  public ChickletViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.icon = finder.a(source, R.id.ivIcon, "field 'icon'", CircledImageView.class);
    target.name = finder.a(source, R.id.tvName, "field 'name'", TextView.class);
  }

}
