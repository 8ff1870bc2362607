/*
 * ButterKnife binding that fills ShareMapFragment's view fields and its map padding from the
 * inflated layout and resources, and clears the view fields again on unbind.
 */
package com.teltania.foursquared.fragments;

import android.content.res.Resources;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.widget.MapFrameLayout;
import com.usebutton.sdk.R;
import com.teltania.foursquared.widget.EmptyCardView;
import com.teltania.foursquared.widget.VenueTipView;

public class ShareMapFragment_ViewBinding<T extends ShareMapFragment> implements Unbinder {
  protected T target;

  public ShareMapFragment_ViewBinding(final T target, Finder finder, Object source, Resources res) {
    this.target = target;
    // Each lookup throws if the layout lacks the id or if the view there has a different type.
    target.ecvEmpty = finder.findRequiredViewAsType(source, R.id.ecvEmpty, "field 'ecvEmpty'", EmptyCardView.class);
    target.vtvItem = finder.findRequiredViewAsType(source, R.id.vtvItem, "field 'vtvItem'", VenueTipView.class);
    target.mflContainer = finder.findRequiredViewAsType(source, R.id.mflContainer, "field 'mflContainer'", MapFrameLayout.class);
    // The map padding is read once, in pixels; unbind leaves this number in place because it holds
    // no view.
    target.mapPadding = res.getDimensionPixelSize(R.dimen.mapPadding);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ecvEmpty = null;
    target.vtvItem = null;
    target.mflContainer = null;

    this.target = null;
  }
}
