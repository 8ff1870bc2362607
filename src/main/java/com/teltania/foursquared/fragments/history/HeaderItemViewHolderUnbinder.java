/*
 * Binds the title text of a header item in the history autocomplete list and clears it on unbind.
 */
package com.teltania.foursquared.fragments.history;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

public class HeaderItemViewHolderUnbinder<T extends HistoryAutocompleteAdapter.HeaderItemViewHolder> implements Unbinder {
  protected T target;

  public HeaderItemViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if the binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;

    this.target = null;
  }
}
