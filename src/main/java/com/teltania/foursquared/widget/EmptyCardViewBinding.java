/*
 * Finds an empty card's title, message and button views in source and stores them on the target.
 * unbind nulls all three fields and the held target, so calling it twice throws
 * IllegalStateException.
 */
package com.teltania.foursquared.widget;

import android.widget.Button;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class EmptyCardViewBinding<T extends EmptyCardView> implements Unbinder {
  protected T target;

  public EmptyCardViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMessage = finder.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    // Each lookup throws when its id is missing or the view has the wrong type, and the error
    // names the field.
    target.btnEmpty = finder.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvMessage = null;
    target.btnEmpty = null;

    this.target = null;
  }
}
