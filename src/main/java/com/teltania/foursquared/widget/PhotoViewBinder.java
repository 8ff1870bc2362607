/*
 * Binds the three views of an OpinionatorPhotoView (photo list, add-photo button, description
 * text) from source into its fields, and unbind nulls them again. A second unbind throws because
 * target is already null.
 */
package com.teltania.foursquared.widget;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class PhotoViewBinder<T extends OpinionatorPhotoView> implements Unbinder {
  protected T target;

  public PhotoViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails at bind time if the layout lacks the id; the quoted text names the field
    // in that error.
    target.rvPhotos = finder.findRequiredViewAsType(source, R.id.rvPhotos, "field 'rvPhotos'", RecyclerView.class);
    target.ivAddPhoto = finder.findRequiredViewAsType(source, R.id.ivAddPhoto, "field 'ivAddPhoto'", ImageView.class);
    target.tvDescription = finder.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvPhotos = null;
    target.ivAddPhoto = null;
    target.tvDescription = null;

    this.target = null;
  }
}
