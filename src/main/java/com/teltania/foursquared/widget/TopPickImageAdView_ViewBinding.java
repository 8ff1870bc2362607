/*
 * Assigns TopPickImageAdView's ad image and message views from the ivAd and tvAdMessage ids and
 * clears them on unbind.
 */
package com.teltania.foursquared.widget;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class TopPickImageAdView_ViewBinding<T extends TopPickImageAdView> implements Unbinder {
  protected T target;

  /**
   * Both ids must be present in source with the given types, or construction throws.
   */
  public TopPickImageAdView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mAdImageView = finder.findRequiredViewAsType(source, R.id.ivAd, "field 'mAdImageView'", ImageView.class);
    target.mAdMessageView = finder.findRequiredViewAsType(source, R.id.tvAdMessage, "field 'mAdMessageView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAdImageView = null;
    target.mAdMessageView = null;

    this.target = null;
  }
}
