/*
 * Finds the see-more Button in source when constructed and stores it on the target view. unbind
 * nulls that field and the held target, so calling unbind twice throws IllegalStateException.
 */
package com.teltania.foursquared.widget;

import android.widget.Button;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class BrowseSubIntentSeeMoreView_ViewBinding<T extends BrowseSubIntentSeeMoreView> implements Unbinder {
  protected T target;

  public BrowseSubIntentSeeMoreView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // This throws when R.id.seeMoreButton is absent or is not a Button, and the error names the
    // field.
    target.seeMoreButton = finder.findRequiredViewAsType(source, R.id.seeMoreButton, "field 'seeMoreButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.seeMoreButton = null;

    this.target = null;
  }
}
