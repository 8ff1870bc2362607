/*
 * Binds a top-pick venue row's big photo view with justification to its holder on construction,
 * and nulls it in unbind.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.BigPhotoWithJustificationView;

// Generated code from Butter Knife. Do not modify!
public class VenueViewBinding<T extends TopPickItemAdapter.TopPickVenueViewHolder> implements Unbinder {
  protected T target;

  public VenueViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The row must hold a BigPhotoWithJustificationView under this id, or binding fails with the
    // quoted field named.
    target.bpTopPickView = finder.findRequiredViewAsType(source, R.id.bpTopPickView, "field 'bpTopPickView'", BigPhotoWithJustificationView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bpTopPickView = null;

    this.target = null;
  }
}
