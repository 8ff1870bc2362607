/*
 * Finds the icon ImageView and the ButtonDropin in source and stores them on the target view.
 * unbind nulls both fields and the held target, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.teltania.foursquared.widget;

import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.usebutton.sdk.ButtonDropin;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class ButtonDropinWrapperViewBinding<T extends ButtonDropinWrapperView> implements Unbinder {
  protected T target;

  public ButtonDropinWrapperViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    // This throws when R.id.buttonDropin is missing or the view found there is not a ButtonDropin.
    target.buttonDropin = finder.findRequiredViewAsType(source, R.id.buttonDropin, "field 'buttonDropin'", ButtonDropin.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.buttonDropin = null;

    this.target = null;
  }
}
