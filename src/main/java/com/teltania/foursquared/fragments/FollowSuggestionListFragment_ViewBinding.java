/*
 * Binds the suggestion list fragment's main LinearLayout, found by id in source, and clears it on
 * unbind. The id comes from the shared common R class, not the app's. A second unbind throws,
 * because the first sets target to null.
 */
package com.teltania.foursquared.fragments;

import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

public class FollowSuggestionListFragment_ViewBinding<T extends FollowSuggestionListFragment> implements Unbinder {
  protected T target;

  public FollowSuggestionListFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.llMain = finder.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llMain = null;

    this.target = null;
  }
}
