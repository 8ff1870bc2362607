/*
 * Binds the VenueTipView of a guide share row onto vtvItem and clears it again on unbind.
 */
package com.teltania.foursquared.fragments.guide;

import com.teltania.foursquared.widget.VenueTipView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.teltania.foursquared.R;

public class GuideItemAdapter$ShareItemHolder_ViewBinding<T extends GuideItemAdapter$ShareItemHolder> implements Unbinder {
  protected T target;

  public GuideItemAdapter$ShareItemHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // The bind fails if vtvItem is missing from the row layout or is not a VenueTipView.
    target.vtvItem = finder.findRequiredViewAsType(source, R.id.vtvItem, "field 'vtvItem'", VenueTipView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vtvItem = null;

    this.target = null;
  }
}
