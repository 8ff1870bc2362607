/*
 * Attaches a quick-search location row's query text and icon to its holder when constructed, and
 * detaches them in unbind so the holder no longer keeps the row's views.
 */
package com.teltania.foursquared.adapter;

import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;

// Generated code from Butter Knife. Do not modify!
public class LocationViewHolderUnbinder<T extends LocationQuickSearchItemsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public LocationViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Fails, naming the quoted field, when the row lacks this view or it has another type.
    target.query = finder.findRequiredViewAsType(source, R.id.query, "field 'query'", StyledTextViewWithSpans.class);
    target.icon = finder.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.query = null;
    target.icon = null;

    this.target = null;
  }
}
