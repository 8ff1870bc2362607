/*
 * Wires the location-permission screen's two buttons to the screen's handlers when constructed,
 * and undoes that wiring in unbind. The constructor finds each button in source through the Finder
 * and stores only the grant button on the target. It keeps both views in fields so that unbind can
 * remove their click listeners. Unbind may run once: it nulls the target last, so a second call
 * throws.
 */
package com.teltania.foursquared;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds RequestLocationPermissionActivity's views and clicks, in the form Butter Knife 8.2 generates.
 */
public class RequestLocationPermissionActivity_ViewBinding implements Unbinder {
  private RequestLocationPermissionActivity target;

  private View viewGrantAccess;

  private View viewMaybeLater;

  public RequestLocationPermissionActivity_ViewBinding(final RequestLocationPermissionActivity target, Finder finder, Object source) {
    this.target = target;

    View view = finder.findRequiredView(source, R.id.btnGrantAccess, "field 'btnGrantAccess' and method 'onGrantAccessClick'");
    target.btnGrantAccess = finder.castView(view, R.id.btnGrantAccess, "field 'btnGrantAccess'", Button.class);
    viewGrantAccess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGrantAccessClick();
      }
    });
    // The "maybe later" button is not stored on the target, so this field is the only reference
    // through which unbind can reach its listener.
    view = finder.findRequiredView(source, R.id.btnMaybeLater, "method 'onMaybeLaterClick'");
    viewMaybeLater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMaybeLaterClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnGrantAccess = null;

    // Clearing the listeners stops the buttons from calling back into an activity whose binding
    // has been released.
    viewGrantAccess.setOnClickListener(null);
    viewGrantAccess = null;
    viewMaybeLater.setOnClickListener(null);
    viewMaybeLater = null;

    target = null;
  }
}
