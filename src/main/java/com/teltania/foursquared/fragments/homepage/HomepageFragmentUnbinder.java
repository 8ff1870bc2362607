/*
 * Binds twenty-one views of the homepage layout onto HomepageFragment's fields, and later nulls
 * the same fields. The constructor fills them in one pass from source, and unbind clears them in
 * the same order. The fragment may read these fields only between the two calls. The target
 * reference is the only state, and it also marks that unbind has not run yet.
 */
package com.teltania.foursquared.fragments.homepage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.ExploreSearchView;

/**
 * What HomepageFragment_ViewBinder's bind makes: finds the screen's views (every one is required in
 * its layout) and clears them again on unbind.
 */
final class HomepageFragmentUnbinder implements Unbinder {
  /**
   * Non-null from construction until unbind, and null afterwards.
   */
  private HomepageFragment target;

  /**
   * The finder looks each id up in source and casts the view to the stated class. A missing id or
   * a wrong view type throws, and the message names the quoted field; fields bound before that
   * point stay set.
   */
  HomepageFragmentUnbinder(final HomepageFragment target, Finder finder, Object source) {
    this.target = target;

    target.viewAnimator = finder.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", ViewAnimator.class);
    target.mBlueToolbarContainer = finder.findRequiredViewAsType(source, R.id.vBlueActionBar, "field 'mBlueToolbarContainer'", FrameLayout.class);
    target.mExploreSearchView = finder.findRequiredViewAsType(source, R.id.esvQuery, "field 'mExploreSearchView'", ExploreSearchView.class);
    target.mIconContainer = finder.findRequiredViewAsType(source, R.id.vIconContainer, "field 'mIconContainer'", LinearLayout.class);
    // The four primary quick-search buttons are bound by the fixed ids 0 to 3. A fifth button
    // would need its own id, field, line here and line in unbind.
    target.mPrimarySearch0Button = finder.findRequiredViewAsType(source, R.id.btnPrimarySearch0, "field 'mPrimarySearch0Button'", ImageButton.class);
    target.mPrimarySearch1Button = finder.findRequiredViewAsType(source, R.id.btnPrimarySearch1, "field 'mPrimarySearch1Button'", ImageButton.class);
    target.mPrimarySearch2Button = finder.findRequiredViewAsType(source, R.id.btnPrimarySearch2, "field 'mPrimarySearch2Button'", ImageButton.class);
    target.mPrimarySearch3Button = finder.findRequiredViewAsType(source, R.id.btnPrimarySearch3, "field 'mPrimarySearch3Button'", ImageButton.class);
    target.mMoreBtn = finder.findRequiredViewAsType(source, R.id.btnMore, "field 'mMoreBtn'", ImageButton.class);
    target.mCloseMoreBtn = finder.findRequiredViewAsType(source, R.id.btnCloseMore, "field 'mCloseMoreBtn'", ImageButton.class);
    target.mBrowseSuggestionSwipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.srlBrowseSuggestion, "field 'mBrowseSuggestionSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mBrowseSuggestionRecyclerView = finder.findRequiredViewAsType(source, R.id.rvBrowseSuggestions, "field 'mBrowseSuggestionRecyclerView'", RecyclerView.class);
    target.mQuickSearchGridView = finder.findRequiredViewAsType(source, R.id.gvExploreQuickSearch, "field 'mQuickSearchGridView'", GridView.class);
    target.mErrorTextView = finder.findRequiredViewAsType(source, R.id.tvError, "field 'mErrorTextView'", TextView.class);
    target.mErrorButton = finder.findRequiredViewAsType(source, R.id.btnError, "field 'mErrorButton'", Button.class);
    // The top_picks loading, placeholder, error and holdback views are required like the rest, so
    // the layout must contain each of them or binding fails.
    target.llLoading = finder.findRequiredViewAsType(source, R.id.top_picks_loading_view, "field 'llLoading'", LinearLayout.class);
    target.vwLoading1 = finder.findRequiredViewAsType(source, R.id.top_picks_loading_view_1, "field 'vwLoading1'", View.class);
    target.vwLoading2 = finder.findRequiredViewAsType(source, R.id.top_picks_loading_view_2, "field 'vwLoading2'", View.class);
    target.vwLoading3 = finder.findRequiredViewAsType(source, R.id.top_picks_loading_view_3, "field 'vwLoading3'", View.class);
    target.vwError = finder.findRequiredViewAsType(source, R.id.top_picks_error_view, "field 'vwError'", RelativeLayout.class);
    target.llLoadingForHoldback = finder.findRequiredViewAsType(source, R.id.top_picks_holdback_loading_container, "field 'llLoadingForHoldback'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomepageFragment target = this.target;
    // A second unbind hits this check and throws, so unbind must be called once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here. A field bound above but left out here
    // would keep its view referenced after unbind.
    target.viewAnimator = null;
    target.mBlueToolbarContainer = null;
    target.mExploreSearchView = null;
    target.mIconContainer = null;
    target.mPrimarySearch0Button = null;
    target.mPrimarySearch1Button = null;
    target.mPrimarySearch2Button = null;
    target.mPrimarySearch3Button = null;
    target.mMoreBtn = null;
    target.mCloseMoreBtn = null;
    target.mBrowseSuggestionSwipeRefreshLayout = null;
    target.mBrowseSuggestionRecyclerView = null;
    target.mQuickSearchGridView = null;
    target.mErrorTextView = null;
    target.mErrorButton = null;
    target.llLoading = null;
    target.vwLoading1 = null;
    target.vwLoading2 = null;
    target.vwLoading3 = null;
    target.vwError = null;
    target.llLoadingForHoldback = null;

    // Clearing target last is what arms the check above for any later call.
    this.target = null;
  }
}
