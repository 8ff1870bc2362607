/*
 * Binds the history screen's progress bar, refresh container, item list, toolbar and sticky-header
 * frame onto a HistoryFragment, and clears them again in unbind. The fragment may use these fields
 * only after the constructor has run and before unbind runs, and unbind may run only once.
 */
package com.teltania.foursquared.fragments.history;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

public class HistoryFragment_ViewBinding<T extends HistoryFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: if an id is missing from source or its view has another type,
   * ButterKnife throws with the quoted field name, so the layout must hold all five views.
   */
  public HistoryFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.pbProgress = finder.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    target.srlRefreshContainer = finder.findRequiredViewAsType(source, R.id.srlRefreshContainer, "field 'srlRefreshContainer'", SwipeRefreshLayout.class);
    target.rvItemList = finder.findRequiredViewAsType(source, R.id.rvItemList, "field 'rvItemList'", RecyclerView.class);
    target.tvToolbar = finder.findRequiredViewAsType(source, R.id.tvToolbar, "field 'tvToolbar'", Toolbar.class);
    target.vStickyHeaderContainer = finder.findRequiredViewAsType(source, R.id.vStickyHeaderContainer, "field 'vStickyHeaderContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pbProgress = null;
    target.srlRefreshContainer = null;
    target.rvItemList = null;
    target.tvToolbar = null;
    target.vStickyHeaderContainer = null;

    this.target = null;
  }
}
