/*
 * Finds the pivot's icon and two styled text views in source and stores them on the target. unbind
 * nulls them and the held target, and a second unbind throws IllegalStateException.
 */
package com.teltania.foursquared.widget;

import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

// Generated code from Butter Knife. Do not modify!
public class EscapeHatchPivotViewBinding<T extends EscapeHatchPivotView> implements Unbinder {
  protected T target;

  public EscapeHatchPivotViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    // Both text fields must be StyledTextViewWithSpans in the layout, or the lookup throws.
    target.stvText = finder.findRequiredViewAsType(source, R.id.stvText, "field 'stvText'", StyledTextViewWithSpans.class);
    target.stvEscapeHatchText = finder.findRequiredViewAsType(source, R.id.stvEscapeHatchText, "field 'stvEscapeHatchText'", StyledTextViewWithSpans.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.stvText = null;
    target.stvEscapeHatchText = null;

    this.target = null;
  }
}
