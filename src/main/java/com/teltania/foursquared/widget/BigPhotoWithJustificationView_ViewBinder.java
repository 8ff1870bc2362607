/*
 * Creates and returns the ButterKnife binding object for a BigPhotoWithJustificationView, passing
 * the target, finder and source through.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BigPhotoWithJustificationView_ViewBinder implements ViewBinder<BigPhotoWithJustificationView> {
  @Override
  public Unbinder bind(Finder finder, BigPhotoWithJustificationView target, Object source) {
    return new BigPhotoWithJustificationView_ViewBinding<>(target, finder, source);
  }
}
