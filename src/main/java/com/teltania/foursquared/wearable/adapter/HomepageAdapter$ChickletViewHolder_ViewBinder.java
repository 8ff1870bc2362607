/*
 * Implements ButterKnife's ViewBinder for HomepageAdapter.ChickletViewHolder by passing the
 * target, finder and source to a new ChickletViewHolderUnbinder.
 */
package com.teltania.foursquared.wearable.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomepageAdapter$ChickletViewHolder_ViewBinder implements ViewBinder<HomepageAdapter.ChickletViewHolder> {
  @Override public Unbinder bind(Finder finder, HomepageAdapter.ChickletViewHolder target, Object source) {
    return new ChickletViewHolderUnbinder<>(target, finder, source);
  }
}
