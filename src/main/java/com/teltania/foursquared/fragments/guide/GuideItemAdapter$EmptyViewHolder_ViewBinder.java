/*
 * Lets the binding library bind an empty-row holder: bind builds the matching binding, which fills
 * target from source and is returned as the Unbinder that clears it.
 */
package com.teltania.foursquared.fragments.guide;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideItemAdapter$EmptyViewHolder_ViewBinder implements ViewBinder<GuideItemAdapter$EmptyViewHolder> {
  @Override
  public Unbinder bind(Finder finder, GuideItemAdapter$EmptyViewHolder target, Object source) {
    return new GuideItemAdapter$EmptyViewHolder_ViewBinding<>(target, finder, source);
  }
}
