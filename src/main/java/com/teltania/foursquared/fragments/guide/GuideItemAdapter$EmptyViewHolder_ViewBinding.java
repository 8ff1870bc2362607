/*
 * Binds the title view of an empty guide row onto its holder and clears it again on unbind.
 */
package com.teltania.foursquared.fragments.guide;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.teltania.foursquared.R;

public class GuideItemAdapter$EmptyViewHolder_ViewBinding<T extends GuideItemAdapter$EmptyViewHolder> implements Unbinder {
  protected T target;

  public GuideItemAdapter$EmptyViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // The field tvTitle is filled from the tvEmptyFoursquare id, not from an id of the same name,
    // so a change to either name must be matched on the other side.
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvEmptyFoursquare, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;

    this.target = null;
  }
}
