/*
 * Looks up the five views of one row in source and stores them in a
 * VenueJustificationListAdapter.ViewHolder; unbind clears them again and may run only once.
 */
package com.teltania.foursquared.widget;

import android.view.ViewGroup;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class VenueJustificationListAdapter_ViewHolder_Unbinder<T extends VenueJustificationListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public VenueJustificationListAdapter_ViewHolder_Unbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredView fails with the quoted field name when the id is missing from source; the
    // AsType form also fails when the view is not of the given class.
    target.divider = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", ViewGroup.class);
    target.icon = finder.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.text = finder.findRequiredViewAsType(source, R.id.text, "field 'text'", StyledTextViewWithSpans.class);
    target.photoStrip = finder.findRequiredViewAsType(source, R.id.photoStrip, "field 'photoStrip'", FacePileView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.divider = null;
    target.content = null;
    target.icon = null;
    target.text = null;
    target.photoStrip = null;

    this.target = null;
  }
}
