/*
 * Binds the photo view's annotated child views through the finder and returns a PhotoViewBinder as
 * the Unbinder that releases them.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OpinionatorPhotoView_ViewBinder implements ViewBinder<OpinionatorPhotoView> {
  @Override public Unbinder bind(Finder finder, OpinionatorPhotoView target, Object source) {
    return new PhotoViewBinder<>(target, finder, source);
  }
}
