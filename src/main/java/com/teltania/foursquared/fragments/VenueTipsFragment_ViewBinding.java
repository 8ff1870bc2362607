/*
 * Binds the tips screen's RecyclerView and SwipeRefreshLayout into the fragment and clears both on
 * unbind; being generic over VenueTipsFragment, it also serves its subclasses.
 */
package com.teltania.foursquared.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class VenueTipsFragment_ViewBinding<T extends VenueTipsFragment> implements Unbinder {
  protected T target;

  public VenueTipsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.rvRecyclerView = finder.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvRecyclerView'", RecyclerView.class);
    target.srlRefreshContainer = finder.findRequiredViewAsType(source, R.id.srlRefreshContainer, "field 'srlRefreshContainer'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works once; after it the fragment's two view fields are null, so code running after
    // the view is gone must check them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvRecyclerView = null;
    target.srlRefreshContainer = null;

    this.target = null;
  }
}
