/*
 * Binds a venue justification row built around the Button SDK drop-in view to its holder: the
 * icon, the drop-in itself and an error text, looked up when constructed and nulled in unbind.
 */
package com.teltania.foursquared.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.usebutton.sdk.ButtonDropin;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class VenueButtonSdkJustificationAdapter$ViewHolder_ViewBinding<T extends VenueButtonSdkJustificationAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public VenueButtonSdkJustificationAdapter$ViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    // The drop-in comes from the Button SDK, so the layout must declare that library's
    // ButtonDropin view under this id.
    target.bdButtonDropin = finder.findRequiredViewAsType(source, R.id.bdButtonDropin, "field 'bdButtonDropin'", ButtonDropin.class);
    target.tvButtonError = finder.findRequiredViewAsType(source, R.id.tvButtonError, "field 'tvButtonError'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.bdButtonDropin = null;
    target.tvButtonError = null;

    this.target = null;
  }
}
