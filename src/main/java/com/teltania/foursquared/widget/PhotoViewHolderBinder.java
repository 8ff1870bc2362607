/*
 * Binds the single ivPhoto view of an OpinionatorPhotoView.PhotoViewHolder from source and clears
 * it on unbind, after which the binder holds no target and refuses a second unbind.
 */
package com.teltania.foursquared.widget;

import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class PhotoViewHolderBinder<T extends OpinionatorPhotoView.PhotoViewHolder> implements Unbinder {
  protected T target;

  public PhotoViewHolderBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.ivPhoto = finder.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPhoto = null;

    this.target = null;
  }
}
