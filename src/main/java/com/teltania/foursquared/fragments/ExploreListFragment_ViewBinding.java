/*
 * Binds ExploreListFragment's four views into its fields and clears them in unbind, which may run
 * only once per binding.
 */
package com.teltania.foursquared.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

public class ExploreListFragment_ViewBinding<T extends ExploreListFragment> implements Unbinder {
  protected T target;

  public ExploreListFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // The ids come from com.teltania.foursquared.R, written out in full because the imported R is
    // com.ixtaren.common.R.
    target.srlExploreResults = finder.findRequiredViewAsType(source, com.teltania.foursquared.R.id.srlExploreResults, "field 'srlExploreResults'", SwipeRefreshLayout.class);
    target.rvExploreResults = finder.findRequiredViewAsType(source, com.teltania.foursquared.R.id.rvExploreResults, "field 'rvExploreResults'", RecyclerView.class);
    target.tvError = finder.findRequiredViewAsType(source, com.teltania.foursquared.R.id.tvError, "field 'tvError'", TextView.class);
    target.btnError = finder.findRequiredViewAsType(source, com.teltania.foursquared.R.id.btnError, "field 'btnError'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field is null after this, so any code that touches these views after unbind must check
    // for null.
    target.srlExploreResults = null;
    target.rvExploreResults = null;
    target.tvError = null;
    target.btnError = null;

    this.target = null;
  }
}
