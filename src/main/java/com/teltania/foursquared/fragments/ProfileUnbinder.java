/*
 * Binds the recycler view, swipe refresh layout, toolbar and profile container of a
 * ProfileFragment and clears them on unbind, so the fragment holds no views after that. Every id
 * is written with com.teltania.foursquared.R in full rather than the imported common R, so the
 * lookups use the app's ids.
 */
package com.teltania.foursquared.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

public class ProfileUnbinder<T extends ProfileFragment> implements Unbinder {
  protected T target;

  public ProfileUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.profileRecyclerView = finder.findRequiredViewAsType(source, com.teltania.foursquared.R.id.recycler, "field 'profileRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, com.teltania.foursquared.R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // tvToolbar holds a Toolbar, not a TextView; a view of any other type under that id makes the
    // lookup throw.
    target.tvToolbar = finder.findRequiredViewAsType(source, com.teltania.foursquared.R.id.tvToolbar, "field 'tvToolbar'", Toolbar.class);
    target.llProfileContainer = finder.findRequiredViewAsType(source, com.teltania.foursquared.R.id.llProfileContainer, "field 'llProfileContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws when this binding has already been unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.profileRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.tvToolbar = null;
    target.llProfileContainer = null;

    this.target = null;
  }
}
