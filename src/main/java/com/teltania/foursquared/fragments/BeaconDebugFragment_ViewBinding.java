/*
 * Puts BeaconDebugFragment's beacon ListView into lvBeacons and routes taps on the send button to
 * sendUpBeacons; unbind undoes both and throws if it is called a second time.
 */
package com.teltania.foursquared.fragments;

import android.view.View;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class BeaconDebugFragment_ViewBinding<T extends BeaconDebugFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can take the click listener, which still refers to the fragment, off the
   * button.
   */
  private View viewBtnSend;

  public BeaconDebugFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.lvBeacons = finder.findRequiredViewAsType(source, R.id.lvBeacon, "field 'lvBeacons'", ListView.class);
    view = finder.findRequiredView(source, R.id.btnSend, "method 'sendUpBeacons'");
    viewBtnSend = view;
    // Taps go through ButterKnife's debouncing listener before they reach sendUpBeacons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendUpBeacons();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvBeacons = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;

    this.target = null;
  }
}
