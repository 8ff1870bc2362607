/*
 * Looks up a TippetView's text, tip-count and user image views by id and assigns them to its
 * fields; unbind nulls them and may run only once.
 */
package com.teltania.foursquared.widget;

import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class TippetViewUnbinder<T extends TippetView> implements Unbinder {
  protected T target;

  /**
   * Every id must exist in source and match its class, or the lookup throws.
   */
  public TippetViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.stvText = finder.findRequiredViewAsType(source, R.id.stvText, "field 'stvText'", StyledTextViewWithSpans.class);
    target.tvTipCount = finder.findRequiredViewAsType(source, R.id.tvTipCount, "field 'tvTipCount'", TextView.class);
    target.uivUser = finder.findRequiredViewAsType(source, R.id.uivUser, "field 'uivUser'", UserImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stvText = null;
    target.tvTipCount = null;
    target.uivUser = null;

    // Setting target to null is what makes a second unbind throw.
    this.target = null;
  }
}
