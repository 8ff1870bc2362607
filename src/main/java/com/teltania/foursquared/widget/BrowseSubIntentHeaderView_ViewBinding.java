/*
 * Finds the header's TextView in source as soon as it is constructed and stores it on the target
 * view. unbind clears that field and drops the held target, so a second unbind throws
 * IllegalStateException.
 */
package com.teltania.foursquared.widget;

import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class BrowseSubIntentHeaderView_ViewBinding<T extends BrowseSubIntentHeaderView> implements Unbinder {
  protected T target;

  public BrowseSubIntentHeaderView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws when R.id.headerTextView is missing or is not a TextView, and
    // the quoted field name goes into that error message.
    target.headerTextView = finder.findRequiredViewAsType(source, R.id.headerTextView, "field 'headerTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerTextView = null;

    this.target = null;
  }
}
