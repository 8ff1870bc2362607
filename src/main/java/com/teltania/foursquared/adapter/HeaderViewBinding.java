/*
 * Binds the header text of a TopPickItemAdapter.TopPickHeaderViewHolder and clears it in unbind.
 */
package com.teltania.foursquared.adapter;

import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class HeaderViewBinding<T extends TopPickItemAdapter.TopPickHeaderViewHolder> implements Unbinder {
  protected T target;

  public HeaderViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // tvHeader must exist and must be a TextView, or construction throws.
    target.tvHeader = finder.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeader = null;

    this.target = null;
  }
}
