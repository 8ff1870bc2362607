package com.teltania.foursquared.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class VenueTipsFragment2_ViewBinding<T extends VenueTipsFragment2> implements Unbinder {
  protected T target;

  public VenueTipsFragment2_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.srlRefreshContainer = finder.findRequiredViewAsType(source, R.id.srlRefreshContainer, "field 'srlRefreshContainer'", SwipeRefreshLayout.class);
    target.rvRecyclerView = finder.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.srlRefreshContainer = null;
    target.rvRecyclerView = null;

    this.target = null;
  }
}
