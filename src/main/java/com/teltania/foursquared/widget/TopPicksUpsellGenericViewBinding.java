/*
 * Assigns only the confirm and dismiss buttons of a TopPicksUpsellGenericView and nulls them on
 * unbind; no click handlers are set here.
 */
package com.teltania.foursquared.widget;

import android.widget.Button;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class TopPicksUpsellGenericViewBinding<T extends TopPicksUpsellGenericView> implements Unbinder {
  protected T target;

  /**
   * Both ids must name Buttons in source, or construction throws.
   */
  public TopPicksUpsellGenericViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.btnConfirm = finder.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    target.btnDismiss = finder.findRequiredViewAsType(source, R.id.btnDismiss, "field 'btnDismiss'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnConfirm = null;
    target.btnDismiss = null;

    // Cleared so a repeated unbind throws.
    this.target = null;
  }
}
