/*
 * Butter Knife binding for HereVenueView. The constructor fills the view fields from the source
 * and wires the dismiss control to onDismissClick. unbind detaches that handler and nulls every
 * field so the views can be released. unbind may run once; a second call throws.
 */
package com.teltania.foursquared.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class HereVenueView_ViewBinding<T extends HereVenueView> implements Unbinder {
  protected T target;
  /**
   * Held only so unbind can remove the click handler, because the target has no field for the
   * dismiss control.
   */
  private View viewvDismiss;

  public HereVenueView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.vDividerTop = finder.findRequiredView(source, R.id.vDividerTop, "field 'vDividerTop'");
    target.vDividerBottom = finder.findRequiredView(source, R.id.vDividerBottom, "field 'vDividerBottom'");
    target.ivVenue = finder.findRequiredViewAsType(source, R.id.ivVenue, "field 'ivVenue'", ImageView.class);
    target.tvVenueName = finder.findRequiredViewAsType(source, R.id.tvVenueName, "field 'tvVenueName'", TextView.class);
    target.tvVenueCategory = finder.findRequiredViewAsType(source, R.id.tvVenueCategory, "field 'tvVenueCategory'", TextView.class);
    view = finder.findRequiredView(source, R.id.vDismiss, "method 'onDismissClick'");
    viewvDismiss = view;
    // The debouncing listener drops taps that arrive before it re-enables itself, so a quick burst
    // of taps calls onDismissClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDismissClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vDividerTop = null;
    target.vDividerBottom = null;
    target.ivVenue = null;
    target.tvVenueName = null;
    target.tvVenueCategory = null;
    // The handler is removed before the reference is dropped; doing it the other way round would
    // lose the only handle to it.
    viewvDismiss.setOnClickListener(null);
    viewvDismiss = null;

    this.target = null;
  }
}
