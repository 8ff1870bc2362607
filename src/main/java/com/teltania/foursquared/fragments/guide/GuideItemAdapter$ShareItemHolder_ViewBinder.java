/*
 * Lets the binding library bind a share-row holder: bind builds the matching binding, which fills
 * target from source and is returned as the Unbinder that clears it.
 */
package com.teltania.foursquared.fragments.guide;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideItemAdapter$ShareItemHolder_ViewBinder implements ViewBinder<GuideItemAdapter$ShareItemHolder> {
  @Override
  public Unbinder bind(Finder finder, GuideItemAdapter$ShareItemHolder target, Object source) {
    return new GuideItemAdapter$ShareItemHolder_ViewBinding<>(target, finder, source);
  }
}
