/*
 * Lets the binding library bind a header-row holder: bind builds the matching binding, which fills
 * target from source and is returned as the Unbinder that clears it.
 */
package com.teltania.foursquared.fragments.guide;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideItemAdapter$HeaderViewHolder_ViewBinder implements ViewBinder<GuideItemAdapter$HeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, GuideItemAdapter$HeaderViewHolder target, Object source) {
    return new GuideItemAdapter$HeaderViewHolder_ViewBinding<>(target, finder, source);
  }
}
