/*
 * Fills the row holder's tvBeaconText with the required TextView when constructed and sets it to
 * null on unbind. Unbinding twice throws IllegalStateException, since the first call drops the
 * target.
 */
package com.teltania.foursquared.fragments;

import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class BeaconDebugFragment$ViewHolder_ViewBinding<T extends BeaconDebugFragment$ViewHolder> implements Unbinder {
  protected T target;

  public BeaconDebugFragment$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvBeaconText = finder.findRequiredViewAsType(source, R.id.tvBeaconText, "field 'tvBeaconText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBeaconText = null;

    this.target = null;
  }
}
