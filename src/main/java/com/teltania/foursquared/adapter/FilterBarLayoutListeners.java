/*
 * Binds the follow image and a spacer view of a ProfileRecyclerAdapter.FabViewHolder and clears
 * both in unbind.
 */
package com.teltania.foursquared.adapter;

import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class FilterBarLayoutListeners<T extends ProfileRecyclerAdapter.FabViewHolder> implements Unbinder {
  protected T target;

  public FilterBarLayoutListeners(final T target, Finder finder, Object source) {
    this.target = target;

    target.followImageView = finder.findRequiredViewAsType(source, R.id.followImageView, "field 'followImageView'", ImageView.class);
    // spacerView is looked up as a plain view with no type check, but it must still exist.
    target.spacerView = finder.findRequiredView(source, R.id.spacerView, "field 'spacerView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.followImageView = null;
    target.spacerView = null;

    this.target = null;
  }
}
