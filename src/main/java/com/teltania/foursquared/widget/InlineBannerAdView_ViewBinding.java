/*
 * Binds the ad image, title and subtitle of InlineBannerAdView, using ids from the common
 * library's R rather than this app's, and clears them on unbind.
 */
package com.teltania.foursquared.widget;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

// Generated code from Butter Knife. Do not modify!
public class InlineBannerAdView_ViewBinding<T extends InlineBannerAdView> implements Unbinder {
  protected T target;

  /**
   * No click handlers are attached, so the constructor only fills fields and unbind only nulls
   * them. A missing or wrongly typed view fails here.
   */
  public InlineBannerAdView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.ivAd = finder.findRequiredViewAsType(source, R.id.ivAd, "field 'ivAd'", ImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = finder.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAd = null;
    target.tvTitle = null;
    target.tvSubtitle = null;

    this.target = null;
  }
}
