package com.teltania.foursquared.fragments.homepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The Butter Knife 8 binder of TopPickItemAdapter$TopPickHeaderViewHolder (ButterKnife.bind finds it by the class name plus _ViewBinder).
 */
public final class TopPickItemAdapter$TopPickHeaderViewHolder_ViewBinder implements ViewBinder<TopPickItemAdapter$TopPickHeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TopPickItemAdapter$TopPickHeaderViewHolder target, Object source) {
    return new TopPickItemAdapter$TopPickHeaderViewHolder_ViewBinding<>(target, finder, source);
  }
}
