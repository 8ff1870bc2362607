/*
 * Binds a BeaconDebugFragment to its views. bind finds the list view by its numeric id, casts it
 * into lvBeacons, and gives a second required view a debounced click listener that calls
 * sendUpBeacons. unbind clears only the list field.
 */
package com.teltania.foursquared.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BeaconDebugFragment$$ViewBinder<T extends BeaconDebugFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689726, "field 'lvBeacons'");
    target.lvBeacons = finder.castView(view, 2131689726, "field 'lvBeacons'");
    view = finder.findRequiredView(source, 2131689727, "method 'sendUpBeacons'");
    view.setOnClickListener(
      new SendUpBeaconsListener(this, target)
    );
  }

  @Override public void unbind(T target) {
    target.lvBeacons = null;
  }

  /**
   * Keeps the target directly, while the binder argument is accepted but not stored.
   */
  public class SendUpBeaconsListener extends DebouncingOnClickListener {
    private final T target;

    SendUpBeaconsListener(Object binder, final T target) {
      this.target = target;
    }

    @Override public void doClick(View view) {
      target.sendUpBeacons();
    }
  }
}
