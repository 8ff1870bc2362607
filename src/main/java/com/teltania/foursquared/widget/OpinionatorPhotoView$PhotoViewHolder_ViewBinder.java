/*
 * Finds a photo row holder's annotated views through the given finder and returns a
 * PhotoViewHolderBinder as the Unbinder that releases them.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OpinionatorPhotoView$PhotoViewHolder_ViewBinder implements ViewBinder<OpinionatorPhotoView.PhotoViewHolder> {
  @Override public Unbinder bind(Finder finder, OpinionatorPhotoView.PhotoViewHolder target,
      Object source) {
    return new PhotoViewHolderBinder<>(target, finder, source);
  }
}
