/*
 * Binds the guide progress bar of a guide list's progress row to its holder when constructed, and
 * nulls it in unbind.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.guide.GuideProgressBar;

// Generated code from Butter Knife. Do not modify!
public class ProgressBarViewHolderUnbinder<T extends GuideItemAdapter.ProgressBarViewHolder> implements Unbinder {
  protected T target;

  public ProgressBarViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // The field is typed as the guide's own progress bar, so a row whose view of this id has
    // another type fails here.
    target.gpbProgressBar = finder.findRequiredViewAsType(source, R.id.gpbProgressBar, "field 'gpbProgressBar'", GuideProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gpbProgressBar = null;

    this.target = null;
  }
}
