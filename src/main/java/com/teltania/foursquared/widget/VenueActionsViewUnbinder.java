/*
 * Binds the rate, save, tip and check-in overlay views and two labels of a VenueActionsView to its
 * fields. Unbind clears them and throws if run a second time. No listeners are set here, so unbind
 * only nulls the fields.
 */
package com.teltania.foursquared.widget;

import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class VenueActionsViewUnbinder<T extends VenueActionsView> implements Unbinder {
  protected T target;

  public VenueActionsViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // The overlays and the divider are taken as plain View with no cast, so any view class in the
    // layout is accepted; only tvRate and tvSave are checked to be TextView.
    target.rateOverlay = finder.findRequiredView(source, R.id.rateOverlay, "field 'rateOverlay'");
    target.saveOverlay = finder.findRequiredView(source, R.id.saveOverlay, "field 'saveOverlay'");
    target.tipOverlay = finder.findRequiredView(source, R.id.tipOverlay, "field 'tipOverlay'");
    target.checkinOverlay = finder.findRequiredView(source, R.id.checkinOverlay, "field 'checkinOverlay'");
    target.checkinOverlayDivider = finder.findRequiredView(source, R.id.checkinOverlayDivider, "field 'checkinOverlayDivider'");
    target.tvRate = finder.findRequiredViewAsType(source, R.id.tvRate, "field 'tvRate'", TextView.class);
    target.tvSave = finder.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
