/*
 * Binds the findMoreLinearLayout of a MyFollowingUserListFragment and clears it on unbind. Its id
 * comes from the com.ixtaren.common R class, so that layout must carry it.
 */
package com.teltania.foursquared.fragments;

import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

public class MyFollowingUserListFragment_ViewBinding<T extends MyFollowingUserListFragment> implements Unbinder {
  protected T target;

  public MyFollowingUserListFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.findMoreLinearLayout = finder.findRequiredViewAsType(source, R.id.findMoreLinearLayout, "field 'findMoreLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is set to null after the first unbind, so a second one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.findMoreLinearLayout = null;

    this.target = null;
  }
}
