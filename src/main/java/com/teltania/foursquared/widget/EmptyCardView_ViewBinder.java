/*
 * ButterKnife ViewBinder for EmptyCardView. It returns an EmptyCardViewBinding as the Unbinder.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EmptyCardView_ViewBinder implements ViewBinder<EmptyCardView> {
  @Override
  public Unbinder bind(Finder finder, EmptyCardView target, Object source) {
    return new EmptyCardViewBinding(target, finder, source);
  }
}
