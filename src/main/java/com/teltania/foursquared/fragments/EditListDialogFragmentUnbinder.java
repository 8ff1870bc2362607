/*
 * Binds pbProgress and rvItemList of EditListDialogFragment to views found by id in source, using
 * ids from com.ixtaren.common.R, and clears both again in unbind.
 */
package com.teltania.foursquared.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

public class EditListDialogFragmentUnbinder<T extends EditListDialogFragment> implements Unbinder {
  protected T target;

  public EditListDialogFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.pbProgress = finder.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    target.rvItemList = finder.findRequiredViewAsType(source, R.id.rvItemList, "field 'rvItemList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pbProgress = null;
    target.rvItemList = null;

    // Dropping target marks this binding as used and stops it holding the fragment.
    this.target = null;
  }
}
