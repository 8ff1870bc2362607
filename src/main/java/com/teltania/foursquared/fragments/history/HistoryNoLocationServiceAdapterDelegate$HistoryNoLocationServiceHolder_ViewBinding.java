/*
 * Binds the no-location-services row's button and its two empty-history texts onto the row's view
 * holder, and nulls them again on unbind.
 */
package com.teltania.foursquared.fragments.history;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

public class HistoryNoLocationServiceAdapterDelegate$HistoryNoLocationServiceHolder_ViewBinding<T extends HistoryNoLocationServiceAdapterDelegate.HistoryNoLocationServiceHolder> implements Unbinder {
  protected T target;

  /**
   * Runs once per row; all three ids are required, so a missing view or one of another type throws
   * with the quoted field name.
   */
  public HistoryNoLocationServiceAdapterDelegate$HistoryNoLocationServiceHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.btnLocServices = finder.findRequiredViewAsType(source, R.id.btnLocServices, "field 'btnLocServices'", Button.class);
    target.tvEmptyHistoryHeader = finder.findRequiredViewAsType(source, R.id.tvEmptyHistoryHeader, "field 'tvEmptyHistoryHeader'", TextView.class);
    target.tvEmptyHistoryBody = finder.findRequiredViewAsType(source, R.id.tvEmptyHistoryBody, "field 'tvEmptyHistoryBody'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnLocServices = null;
    target.tvEmptyHistoryHeader = null;
    target.tvEmptyHistoryBody = null;

    this.target = null;
  }
}
