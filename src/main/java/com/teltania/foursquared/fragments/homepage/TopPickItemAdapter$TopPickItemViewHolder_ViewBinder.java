package com.teltania.foursquared.fragments.homepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The Butter Knife 8 binder of TopPickItemAdapter$TopPickItemViewHolder (ButterKnife.bind finds it by the class name plus _ViewBinder).
 */
public final class TopPickItemAdapter$TopPickItemViewHolder_ViewBinder implements ViewBinder<TopPickItemAdapter$TopPickItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TopPickItemAdapter$TopPickItemViewHolder target, Object source) {
    return new TopPickItemAdapter$TopPickItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
