/*
 * Binds an action button's icon and text fields to views found in a source and clears both on
 * unbind.
 */
package com.teltania.foursquared.widget;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class AnimatedActionButton_ViewBinding<T extends AnimatedActionButton> implements Unbinder {
  protected T target;

  /**
   * Either lookup throws if its id is missing or the view has another type, so a layout lacking
   * one fails at bind time.
   */
  public AnimatedActionButton_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvText = finder.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvText = null;

    this.target = null;
  }
}
