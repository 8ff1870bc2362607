/*
 * Gathers the two footer buttons of a TopPickItemAdapter.TopPickFooterViewHolder into one list and
 * drops that list in unbind.
 */
package com.teltania.foursquared.adapter;

import android.widget.Button;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class FooterViewBinding<T extends TopPickItemAdapter.TopPickFooterViewHolder> implements Unbinder {
  protected T target;

  public FooterViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The list holds btnFooter1 and then btnFooter2, in that order. Both lookups report as
    // footerButtons if they fail.
    target.footerButtons = Utils.listOf(
        finder.findRequiredViewAsType(source, R.id.btnFooter1, "field 'footerButtons'", Button.class), 
        finder.findRequiredViewAsType(source, R.id.btnFooter2, "field 'footerButtons'", Button.class));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.footerButtons = null;

    this.target = null;
  }
}
