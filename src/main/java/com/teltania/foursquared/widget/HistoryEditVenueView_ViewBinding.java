/*
 * Fills the icon and label of HistoryEditVenueView from the source view and nulls them on unbind.
 * A missing view, or a view of the wrong type, makes the constructor fail.
 */
package com.teltania.foursquared.widget;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class HistoryEditVenueView_ViewBinding<T extends HistoryEditVenueView> implements Unbinder {
  protected T target;

  public HistoryEditVenueView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvLabel = finder.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvLabel = null;

    this.target = null;
  }
}
