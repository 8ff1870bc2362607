package com.teltania.foursquared.fragments.homepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The Butter Knife 8 binder of TopPickItemAdapter$TopPickImageAdHolder (ButterKnife.bind finds it by the class name plus _ViewBinder).
 */
public final class TopPickItemAdapter$TopPickImageAdHolder_ViewBinder implements ViewBinder<TopPickItemAdapter$TopPickImageAdHolder> {
  @Override
  public Unbinder bind(Finder finder, TopPickItemAdapter$TopPickImageAdHolder target, Object source) {
    return new TopPickItemAdapter$TopPickImageAdHolder_ViewBinding<>(target, finder, source);
  }
}
