/*
 * Wires the holder's twelve view fields to views found in a layout and later detaches them. The
 * constructor asks finder to look up each view by resource id inside source and stores it, typed,
 * in the matching field of target. unbind sets the same fields back to null and drops target. The
 * two must run in that order, and unbind only once, since target is the only record that bindings
 * exist.
 */
package com.teltania.foursquared.fragments.newhistory;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.NewHistoryVenueView;

public class HistoryAnimatedPCheckinHolderUnbinder<T extends NewHistoryRecyclerAdapter.HistoryAnimatedPCheckinHolder> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  protected T target;

  /**
   * Fields are filled one after another. findRequiredViewAsType throws when a view is absent or of
   * the wrong type, and the fields assigned before it stay set.
   */
  public HistoryAnimatedPCheckinHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.ivTown = finder.findRequiredViewAsType(source, R.id.ivTown, "field 'ivTown'", ImageView.class);
    target.ivBurgerBubble = finder.findRequiredViewAsType(source, R.id.ivBurgerBubble, "field 'ivBurgerBubble'", ImageView.class);
    target.ivCupcakeBubble = finder.findRequiredViewAsType(source, R.id.ivCupcakeBubble, "field 'ivCupcakeBubble'", ImageView.class);
    target.ivPizzaBubble = finder.findRequiredViewAsType(source, R.id.ivPizzaBubble, "field 'ivPizzaBubble'", ImageView.class);
    target.ivTagBubble = finder.findRequiredViewAsType(source, R.id.ivTagBubble, "field 'ivTagBubble'", ImageView.class);
    target.ivPCheckinCard = finder.findRequiredViewAsType(source, R.id.ivPCheckinCard, "field 'ivPCheckinCard'", ImageView.class);
    target.ivArrow = finder.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.tvPCheckinHeader = finder.findRequiredViewAsType(source, R.id.tvPCheckinHeader, "field 'tvPCheckinHeader'", TextView.class);
    target.tvPCheckinBody = finder.findRequiredViewAsType(source, R.id.tvPCheckinBody, "field 'tvPCheckinBody'", TextView.class);
    target.btnLocServices = finder.findRequiredViewAsType(source, R.id.btnLocServices, "field 'btnLocServices'", Button.class);
    target.hvvPCheckin = finder.findRequiredViewAsType(source, R.id.hvvPCheckin, "field 'hvvPCheckin'", NewHistoryVenueView.class);
    target.flButtonContainer = finder.findRequiredViewAsType(source, R.id.flButtonContainer, "field 'flButtonContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of nulling the fields of an already released holder
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTown = null;
    target.ivBurgerBubble = null;
    target.ivCupcakeBubble = null;
    target.ivPizzaBubble = null;
    target.ivTagBubble = null;
    target.ivPCheckinCard = null;
    target.ivArrow = null;
    target.tvPCheckinHeader = null;
    target.tvPCheckinBody = null;
    target.btnLocServices = null;
    target.hvvPCheckin = null;
    target.flButtonContainer = null;

    // Dropping the reference both releases the holder and arms the guard above.
    this.target = null;
  }
}
