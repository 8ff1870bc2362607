/*
 * Binds the single LinearLayout llContainer of an UpsellDecorationView into its field and clears
 * it in unbind. Construction fails if the layout lacks that id or the view is not a LinearLayout,
 * and a second unbind throws.
 */
package com.teltania.foursquared.widget;

import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class UpsellDecorationViewUnbinder<T extends UpsellDecorationView> implements Unbinder {
  protected T target;

  public UpsellDecorationViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.llContainer = finder.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llContainer = null;

    this.target = null;
  }
}
