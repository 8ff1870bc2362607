/*
 * Binds the GeoItemView of a TopPickItemAdapter.TopPickGeoViewHolder and clears it in unbind.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.GeoItemView;

// Generated code from Butter Knife. Do not modify!
public class GeoViewBinding<T extends TopPickItemAdapter.TopPickGeoViewHolder> implements Unbinder {
  protected T target;

  public GeoViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // geoView must exist and must be a GeoItemView, or construction throws.
    target.geoView = finder.findRequiredViewAsType(source, R.id.geoView, "field 'geoView'", GeoItemView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails if unbind already ran on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.geoView = null;

    this.target = null;
  }
}
