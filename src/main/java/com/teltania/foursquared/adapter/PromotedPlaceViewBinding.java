/*
 * Binds a top-pick promoted place row to its holder: the place view plus two overflow views, which
 * are kept as plain views because no cast is asked for. Unbind nulls all three, then the target,
 * so it runs once.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.TopPickPromotedPlaceView;

// Generated code from Butter Knife. Do not modify!
public class PromotedPlaceViewBinding<T extends TopPickItemAdapter.TopPickPromotedPlaceHolder> implements Unbinder {
  protected T target;

  public PromotedPlaceViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.promotedPlaceView = finder.findRequiredViewAsType(source, R.id.promotedPlaceView, "field 'promotedPlaceView'", TopPickPromotedPlaceView.class);
    target.ivOverflow = finder.findRequiredView(source, R.id.ivOverflow, "field 'ivOverflow'");
    // This view is required as well, so a layout with only one of the two overflow ids fails to
    // bind.
    target.ivExperimentOverflow = finder.findRequiredView(source, R.id.ivExperimentOverflow, "field 'ivExperimentOverflow'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.promotedPlaceView = null;
    target.ivOverflow = null;
    target.ivExperimentOverflow = null;

    this.target = null;
  }
}
