/*
 * Binds the holder's header and body text views and its button by resource id, and unbind releases
 * them. The animated holder's binder looks up the same three ids, so both layouts are searched for
 * the same views.
 */
package com.teltania.foursquared.fragments.newhistory;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class HistoryNoLocationServiceHolderUnbinder<T extends NewHistoryRecyclerAdapter.HistoryNoLocationServiceHolder> implements Unbinder {
  protected T target;

  public HistoryNoLocationServiceHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.tvPCheckinHeader = finder.findRequiredViewAsType(source, R.id.tvPCheckinHeader, "field 'tvPCheckinHeader'", TextView.class);
    target.tvPCheckinBody = finder.findRequiredViewAsType(source, R.id.tvPCheckinBody, "field 'tvPCheckinBody'", TextView.class);
    target.btnLocServices = finder.findRequiredViewAsType(source, R.id.btnLocServices, "field 'btnLocServices'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPCheckinHeader = null;
    target.tvPCheckinBody = null;
    target.btnLocServices = null;

    this.target = null;
  }
}
