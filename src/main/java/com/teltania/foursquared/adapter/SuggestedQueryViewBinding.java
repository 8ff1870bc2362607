/*
 * Binds the suggested-query view of a top-pick row to its holder when constructed, and releases it
 * in unbind.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.SuggestedQueryView;

// Generated code from Butter Knife. Do not modify!
public class SuggestedQueryViewBinding<T extends TopPickItemAdapter.TopPickSuggestedQueryViewHolder> implements Unbinder {
  protected T target;

  public SuggestedQueryViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.suggestedQueryView = finder.findRequiredViewAsType(source, R.id.suggestedQueryView, "field 'suggestedQueryView'", SuggestedQueryView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: the first one nulls the target, so any later call throws
    // rather than touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.suggestedQueryView = null;

    this.target = null;
  }
}
