/*
 * Binds MainActivity's list and loading views when constructed and releases them on unbind. It
 * keeps the target so that unbind can clear both fields.
 */
package com.teltania.foursquared.wearable;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class MainActivityUnbinder<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mainListView = finder.findRequiredViewAsType(source, R.id.main_list, "field 'mainListView'", RecyclerView.class);
    target.loadingView = finder.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so this Unbinder can be released only
    // once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainListView = null;
    target.loadingView = null;

    this.target = null;
  }
}
