/*
 * Wires TopPicksUpsellBetaView's vYes and vNo views to its onYesClick and onNoClick methods and
 * assigns no fields. References to both views are kept so unbind can remove the listeners, after
 * which taps no longer reach the target.
 */
package com.teltania.foursquared.widget;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class TopPicksUpsellBetaViewBinding<T extends TopPicksUpsellBetaView> implements Unbinder {
  protected T target;
  private View viewVYes;
  private View viewVNo;

  public TopPicksUpsellBetaViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.vYes, "method 'onYesClick'");
    viewVYes = view;
    // DebouncingOnClickListener ignores further clicks posted in the same frame, so a double tap
    // calls onYesClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.vNo, "method 'onNoClick'");
    viewVNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listeners drops the anonymous classes that hold target.
    viewVYes.setOnClickListener(null);
    viewVYes = null;
    viewVNo.setOnClickListener(null);
    viewVNo = null;

    this.target = null;
  }
}
