/*
 * Binds a TopPickImageAdView by creating a TopPickImageAdView_ViewBinding, whose unbind undoes the
 * binding.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class TopPickImageAdView_ViewBinder implements ViewBinder<TopPickImageAdView> {
  @Override
  public Unbinder bind(Finder finder, TopPickImageAdView target, Object source) {
    return new TopPickImageAdView_ViewBinding<>(target, finder, source);
  }
}
