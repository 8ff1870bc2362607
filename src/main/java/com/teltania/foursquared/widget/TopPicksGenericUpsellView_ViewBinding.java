/*
 * Looks up four views by id in source at construction and nulls them on unbind, which may run
 * once.
 */
package com.teltania.foursquared.widget;

import android.widget.Button;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

/**
 * Fills TopPicksGenericUpsellView's buttons and its title and body texts.
 */
public class TopPicksGenericUpsellView_ViewBinding<T extends TopPicksGenericUpsellView> implements Unbinder {
  protected T target;

  /**
   * All four ids, btnConfirm, btnDismiss, tvTitle and tvBody, must be in source with matching
   * classes, or construction throws.
   */
  public TopPicksGenericUpsellView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.btnConfirm = finder.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    target.btnDismiss = finder.findRequiredViewAsType(source, R.id.btnDismiss, "field 'btnDismiss'", Button.class);
    // Title and body must be StyledTextViewWithSpans, not plain TextViews.
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", StyledTextViewWithSpans.class);
    target.tvBody = finder.findRequiredViewAsType(source, R.id.tvBody, "field 'tvBody'", StyledTextViewWithSpans.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target being null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnConfirm = null;
    target.btnDismiss = null;
    target.tvTitle = null;
    target.tvBody = null;

    this.target = null;
  }
}
