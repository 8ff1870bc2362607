/*
 * ButterKnife binding that sets SwarmUpsellFragment's get-app button from the layout and nulls it
 * on unbind.
 */
package com.teltania.foursquared.fragments;

import android.view.View;
import android.widget.Button;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class SwarmUpsellFragment_ViewBinding<T extends SwarmUpsellFragment> implements Unbinder {
  protected T target;

  public SwarmUpsellFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.btnGetSwarm = finder.findRequiredViewAsType(source, R.id.btnGetSwarm, "field 'btnGetSwarm'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target; the fragment must be bound
    // again before it can be unbound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnGetSwarm = null;

    this.target = null;
  }
}
