/*
 * Binds an attribution logo view's text and image fields to their views and releases both on
 * unbind.
 */
package com.teltania.foursquared.widget;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class AttributionLogoView_ViewBinding<T extends AttributionLogoView> implements Unbinder {
  protected T target;

  public AttributionLogoView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Both views are required; a missing id or a wrong type throws here, before the target can use
    // them.
    target.tvAttributionLogo = finder.findRequiredViewAsType(source, R.id.tvAttributionLogo, "field 'tvAttributionLogo'", TextView.class);
    target.ivAttributionLogo = finder.findRequiredViewAsType(source, R.id.ivAttributionLogo, "field 'ivAttributionLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAttributionLogo = null;
    target.ivAttributionLogo = null;

    // Nulling target last makes any later unbind throw instead of clearing twice.
    this.target = null;
  }
}
