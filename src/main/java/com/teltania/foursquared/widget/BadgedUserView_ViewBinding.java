/*
 * Binds a badged user view's face image and badge image to their views, and on unbind nulls them
 * so the view holds no stale references.
 */
package com.teltania.foursquared.widget;

import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class BadgedUserView_ViewBinding<T extends BadgedUserView> implements Unbinder {
  protected T target;

  public BadgedUserView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.uivFace = finder.findRequiredViewAsType(source, R.id.uivFace, "field 'uivFace'", UserImageView.class);
    target.ivBadge = finder.findRequiredViewAsType(source, R.id.ivBadge, "field 'ivBadge'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.uivFace = null;
    target.ivBadge = null;

    this.target = null;
  }
}
