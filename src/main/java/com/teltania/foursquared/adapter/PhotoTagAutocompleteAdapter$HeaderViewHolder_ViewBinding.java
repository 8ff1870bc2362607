/*
 * Binds the title and subtitle text views of a photo-tag autocomplete header row to its holder
 * when constructed, and nulls both in unbind.
 */
package com.teltania.foursquared.adapter;

import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.feature.venuepicker.R;

// Generated code from Butter Knife. Do not modify!
public class PhotoTagAutocompleteAdapter$HeaderViewHolder_ViewBinding<T extends PhotoTagAutocompleteAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public PhotoTagAutocompleteAdapter$HeaderViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = finder.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target doubles as the bound flag: null means unbind already ran, so calling it again
    // throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvSubtitle = null;

    this.target = null;
  }
}
