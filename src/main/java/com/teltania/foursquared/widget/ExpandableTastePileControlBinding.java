/*
 * Finds the taste pile's FlowLayout and its more button in source and stores them on the target.
 * unbind clears both fields and the held target, so it can run only once.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.widget.FlowLayout;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class ExpandableTastePileControlBinding<T extends ExpandableTastePileControl> implements Unbinder {
  protected T target;

  public ExpandableTastePileControlBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.filtersLayout = finder.findRequiredViewAsType(source, R.id.filtersLayout, "field 'filtersLayout'", FlowLayout.class);
    // Because findRequiredView does no type check, moreButton can be any kind of View.
    target.moreButton = finder.findRequiredView(source, R.id.moreButton, "field 'moreButton'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.filtersLayout = null;
    target.moreButton = null;

    this.target = null;
  }
}
