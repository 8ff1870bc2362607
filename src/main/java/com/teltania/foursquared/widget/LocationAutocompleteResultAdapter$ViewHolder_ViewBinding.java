/*
 * Binds a LocationAutocompleteResultAdapter view holder's icon and query views by id from the row
 * view, and unbind clears them again; calling unbind a second time throws IllegalStateException.
 */
package com.teltania.foursquared.widget;

import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class LocationAutocompleteResultAdapter$ViewHolder_ViewBinding<T extends LocationAutocompleteResultAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public LocationAutocompleteResultAdapter$ViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing from the row or if the
    // view found has another type.
    target.icon = finder.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.query = finder.findRequiredViewAsType(source, R.id.query, "field 'query'", StyledTextViewWithSpans.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.query = null;

    this.target = null;
  }
}
