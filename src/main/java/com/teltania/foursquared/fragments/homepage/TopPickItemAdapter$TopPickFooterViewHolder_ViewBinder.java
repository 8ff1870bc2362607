package com.teltania.foursquared.fragments.homepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The Butter Knife 8 binder of TopPickItemAdapter$TopPickFooterViewHolder (ButterKnife.bind finds it by the class name plus _ViewBinder).
 */
public final class TopPickItemAdapter$TopPickFooterViewHolder_ViewBinder implements ViewBinder<TopPickItemAdapter$TopPickFooterViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TopPickItemAdapter$TopPickFooterViewHolder target, Object source) {
    return new TopPickItemAdapter$TopPickFooterViewHolder_ViewBinding<>(target, finder, source);
  }
}
