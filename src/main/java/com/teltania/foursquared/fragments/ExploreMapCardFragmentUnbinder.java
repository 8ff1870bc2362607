/*
 * Binds ehEscapeHatch, spSlim and vtvItem of ExploreMapCardFragment to views found by id in
 * source, and clears them again in unbind.
 */
package com.teltania.foursquared.fragments;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.EscapeHatchPivotView;
import com.teltania.foursquared.widget.SlimPivotView;
import com.teltania.foursquared.widget.VenueTipView;

public class ExploreMapCardFragmentUnbinder<T extends ExploreMapCardFragment> implements Unbinder {
  protected T target;

  public ExploreMapCardFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    // Each lookup fails with an error naming its field if the view is absent or of another type,
    // so the layout must hold all three views.
    target.ehEscapeHatch = finder.findRequiredViewAsType(source, R.id.ehEscapeHatch, "field 'ehEscapeHatch'", EscapeHatchPivotView.class);
    target.spSlim = finder.findRequiredViewAsType(source, R.id.spSlim, "field 'spSlim'", SlimPivotView.class);
    target.vtvItem = finder.findRequiredViewAsType(source, R.id.vtvItem, "field 'vtvItem'", VenueTipView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed per binding; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ehEscapeHatch = null;
    target.spSlim = null;
    target.vtvItem = null;

    this.target = null;
  }
}
