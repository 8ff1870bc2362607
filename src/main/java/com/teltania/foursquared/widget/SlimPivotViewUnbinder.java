/*
 * Sets a SlimPivotView's stvText field to the required stvText view of its layout. unbind nulls
 * the field and the target, and a second unbind throws IllegalStateException.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class SlimPivotViewUnbinder<T extends SlimPivotView> implements Unbinder {
  protected T target;

  public SlimPivotViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Fails when the layout has no stvText or it is not a StyledTextViewWithSpans.
    target.stvText = finder.findRequiredViewAsType(source, R.id.stvText, "field 'stvText'", StyledTextViewWithSpans.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stvText = null;

    this.target = null;
  }
}
