/*
 * Binds the history search screen's views onto a HistorySearchFragment: the toolbar, search box,
 * toolbar spacer, a view animator, the results list, the recent-venues list, the no-results text
 * and a plain view. unbind reverses this once, and the fragment should stop using these fields
 * afterwards.
 */
package com.teltania.foursquared.fragments.history;

import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.widget.SearchBoxView;
import com.teltania.foursquared.R;

public class SearchFragmentBinder<T extends HistorySearchFragment> implements Unbinder {
  protected T target;

  /**
   * All eight ids are looked up in source and are required, so a layout that lacks one of them, or
   * has a view of another type there, fails at bind time with the quoted field name.
   */
  public SearchFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.tbToolbar = finder.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.sbvQuery = finder.findRequiredViewAsType(source, R.id.sbv_query, "field 'sbvQuery'", SearchBoxView.class);
    target.spacerToolbar = finder.findRequiredViewAsType(source, R.id.spacer_toolbar, "field 'spacerToolbar'", Space.class);
    target.viewAnimator = finder.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", ViewAnimator.class);
    target.rvResults = finder.findRequiredViewAsType(source, R.id.rv_results, "field 'rvResults'", RecyclerView.class);
    target.rvRecentVenues = finder.findRequiredViewAsType(source, R.id.rv_recent_venues, "field 'rvRecentVenues'", RecyclerView.class);
    target.tvNoResults = finder.findRequiredViewAsType(source, R.id.tv_no_results, "field 'tvNoResults'", TextView.class);
    target.vwFocusThief = finder.findRequiredViewAsType(source, R.id.vw_thief, "field 'vwFocusThief'", View.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbToolbar = null;
    target.sbvQuery = null;
    target.spacerToolbar = null;
    target.viewAnimator = null;
    target.rvResults = null;
    target.rvRecentVenues = null;
    target.tvNoResults = null;
    target.vwFocusThief = null;

    // Dropping target makes a second unbind throw instead of running again.
    this.target = null;
  }
}
