/*
 * Binds the same seven views of a VenueActionsView as VenueActionsViewUnbinder, into the same
 * fields, and clears them in unbind, so constructing either one fills the target. A missing id
 * fails construction, and unbind may run only once.
 */
package com.teltania.foursquared.widget;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class VenueActionsView_ViewBinding<T extends VenueActionsView> implements Unbinder {
  protected T target;

  public VenueActionsView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Asking for View.class lets the type check pass for any view, so the overlays behave as in an
    // uncast lookup; only the two labels must be TextView.
    target.rateOverlay = finder.findRequiredViewAsType(source, R.id.rateOverlay, "field 'rateOverlay'", View.class);
    target.saveOverlay = finder.findRequiredViewAsType(source, R.id.saveOverlay, "field 'saveOverlay'", View.class);
    target.tipOverlay = finder.findRequiredViewAsType(source, R.id.tipOverlay, "field 'tipOverlay'", View.class);
    target.checkinOverlay = finder.findRequiredViewAsType(source, R.id.checkinOverlay, "field 'checkinOverlay'", View.class);
    target.checkinOverlayDivider = finder.findRequiredViewAsType(source, R.id.checkinOverlayDivider, "field 'checkinOverlayDivider'", View.class);
    target.tvRate = finder.findRequiredViewAsType(source, R.id.tvRate, "field 'tvRate'", TextView.class);
    target.tvSave = finder.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // No listeners were set, so the order here does not matter; unbind only nulls the fields and
    // then drops the target.
    target.rateOverlay = null;
    target.saveOverlay = null;
    target.tipOverlay = null;
    target.checkinOverlay = null;
    target.checkinOverlayDivider = null;
    target.tvRate = null;
    target.tvSave = null;

    this.target = null;
  }
}
