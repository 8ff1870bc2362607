/*
 * Wires a top-pick image ad holder to its row: the constructor finds the ad view and the overflow
 * icon in the source and stores them on the holder, and unbind later nulls both.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.TopPicksImageAdView;

// Generated code from Butter Knife. Do not modify!
public class ImageAdViewBinding<T extends TopPickItemAdapter.TopPickImageAdHolder> implements Unbinder {
  protected T target;

  public ImageAdViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.imageAdView = finder.findRequiredViewAsType(source, R.id.imageAdView, "field 'imageAdView'", TopPicksImageAdView.class);
    target.ivOverflow = finder.findRequiredView(source, R.id.ivOverflow, "field 'ivOverflow'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageAdView = null;
    target.ivOverflow = null;

    this.target = null;
  }
}
