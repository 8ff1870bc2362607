/*
 * Binds the taste wall and the more-tastes label of a TopPicksUpsellTastesView to its fields and
 * clears both in unbind. A second unbind throws because the target reference is already null.
 */
package com.teltania.foursquared.widget;

import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class TopPicksUpsellTastesViewUnbinder<T extends TopPicksUpsellTastesView> implements Unbinder {
  protected T target;

  public TopPicksUpsellTastesViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // The cast fails the bind unless the view under tasteWall is a TasteWallLayout or a subclass
    // of it.
    target.tasteWall = finder.findRequiredViewAsType(source, R.id.tasteWall, "field 'tasteWall'", TasteWallLayout.class);
    target.tvMoreTastes = finder.findRequiredViewAsType(source, R.id.tvMoreTastes, "field 'tvMoreTastes'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tasteWall = null;
    target.tvMoreTastes = null;

    this.target = null;
  }
}
