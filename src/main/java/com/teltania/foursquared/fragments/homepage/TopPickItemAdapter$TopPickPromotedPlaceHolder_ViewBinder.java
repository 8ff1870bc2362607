package com.teltania.foursquared.fragments.homepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The Butter Knife 8 binder of TopPickItemAdapter$TopPickPromotedPlaceHolder (ButterKnife.bind finds it by the class name plus _ViewBinder).
 */
public final class TopPickItemAdapter$TopPickPromotedPlaceHolder_ViewBinder implements ViewBinder<TopPickItemAdapter$TopPickPromotedPlaceHolder> {
  @Override
  public Unbinder bind(Finder finder, TopPickItemAdapter$TopPickPromotedPlaceHolder target, Object source) {
    return new TopPickItemAdapter$TopPickPromotedPlaceHolder_ViewBinding<>(target, finder, source);
  }
}
