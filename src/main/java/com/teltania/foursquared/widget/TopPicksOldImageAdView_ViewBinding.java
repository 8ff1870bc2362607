/*
 * Binding for TopPicksOldImageAdView that clears both fields on unbind and allows unbind only
 * once.
 */
package com.teltania.foursquared.widget;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

/**
 * Fills TopPicksOldImageAdView's ad image and message views.
 */
public class TopPicksOldImageAdView_ViewBinding<T extends TopPicksOldImageAdView> implements Unbinder {
  protected T target;

  public TopPicksOldImageAdView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The image comes from the ivAdImage id and the message from tvAdMessage; a layout missing
    // either, or using other view types, makes construction throw.
    target.mAdImageView = finder.findRequiredViewAsType(source, R.id.ivAdImage, "field 'mAdImageView'", ImageView.class);
    target.mAdMessageView = finder.findRequiredViewAsType(source, R.id.tvAdMessage, "field 'mAdMessageView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAdImageView = null;
    target.mAdMessageView = null;

    // Marks the binding cleared.
    this.target = null;
  }
}
