/*
 * Fills a SuggestedQueryView's image and title fields from the two required views of its layout.
 * unbind nulls both fields and the target, so a later call finds no target and throws.
 */
package com.teltania.foursquared.widget;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

// Generated code from Butter Knife. Do not modify!
public class SuggestedQueryViewUnbinder<T extends SuggestedQueryView> implements Unbinder {
  protected T target;

  public SuggestedQueryViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Each view must exist under its id and have the given type, or binding fails.
    target.ivSuggestedQuery = finder.findRequiredViewAsType(source, R.id.ivSuggestedQuery, "field 'ivSuggestedQuery'", ImageView.class);
    target.tvSuggestedQueryTitle = finder.findRequiredViewAsType(source, R.id.tvSuggestedQueryTitle, "field 'tvSuggestedQueryTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSuggestedQuery = null;
    target.tvSuggestedQueryTitle = null;

    this.target = null;
  }
}
