/*
 * Binds the views of a HomepageFragment to its fields by resource id, and clears those fields
 * again. inject asks the Finder for each id in the given source and casts the found view to the
 * field's type before assigning it. reset nulls the same twenty-one fields that inject fills, so
 * the fragment stops holding views that are going away. A field added to or removed from one
 * method must be changed in the other too, or it will be left bound or never set.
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

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.ExploreSearchView;

/**
 * The type parameter lets the same binder fill any HomepageFragment subclass. Fields are assigned
 * directly on the target, so each bound field must be visible to this package and not private.
 */
public class HomepageFragment$$ViewInjector<T extends HomepageFragment> implements Injector<T> {
  /**
   * Each lookup uses findRequiredView, which in ButterKnife throws when the id is absent, so a
   * missing view stops binding at that field. The quoted field name is passed along so a failed
   * lookup or cast reports which field it was. Nothing here depends on the order of the lines.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    // The view at this id is later switched by DisplayState ordinal, so its child order has to
    // follow that enum.
    target.viewAnimator = (ViewAnimator) finder.castView((View) finder.findRequiredView(source, R.id.view_animator, "field 'viewAnimator'"), R.id.view_animator, "field 'viewAnimator'");
    target.mBlueToolbarContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.vBlueActionBar, "field 'mBlueToolbarContainer'"), R.id.vBlueActionBar, "field 'mBlueToolbarContainer'");
    target.mExploreSearchView = (ExploreSearchView) finder.castView((View) finder.findRequiredView(source, R.id.esvQuery, "field 'mExploreSearchView'"), R.id.esvQuery, "field 'mExploreSearchView'");
    target.mIconContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.vIconContainer, "field 'mIconContainer'"), R.id.vIconContainer, "field 'mIconContainer'");
    target.mPrimarySearch0Button = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btnPrimarySearch0, "field 'mPrimarySearch0Button'"), R.id.btnPrimarySearch0, "field 'mPrimarySearch0Button'");
    target.mPrimarySearch1Button = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btnPrimarySearch1, "field 'mPrimarySearch1Button'"), R.id.btnPrimarySearch1, "field 'mPrimarySearch1Button'");
    target.mPrimarySearch2Button = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btnPrimarySearch2, "field 'mPrimarySearch2Button'"), R.id.btnPrimarySearch2, "field 'mPrimarySearch2Button'");
    target.mPrimarySearch3Button = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btnPrimarySearch3, "field 'mPrimarySearch3Button'"), R.id.btnPrimarySearch3, "field 'mPrimarySearch3Button'");
    target.mMoreBtn = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btnMore, "field 'mMoreBtn'"), R.id.btnMore, "field 'mMoreBtn'");
    target.mCloseMoreBtn = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btnCloseMore, "field 'mCloseMoreBtn'"), R.id.btnCloseMore, "field 'mCloseMoreBtn'");
    target.mBrowseSuggestionSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.srlBrowseSuggestion, "field 'mBrowseSuggestionSwipeRefreshLayout'"), R.id.srlBrowseSuggestion, "field 'mBrowseSuggestionSwipeRefreshLayout'");
    target.mBrowseSuggestionRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rvBrowseSuggestions, "field 'mBrowseSuggestionRecyclerView'"), R.id.rvBrowseSuggestions, "field 'mBrowseSuggestionRecyclerView'");
    target.mQuickSearchGridView = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gvExploreQuickSearch, "field 'mQuickSearchGridView'"), R.id.gvExploreQuickSearch, "field 'mQuickSearchGridView'");
    target.mErrorTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvError, "field 'mErrorTextView'"), R.id.tvError, "field 'mErrorTextView'");
    target.mErrorButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btnError, "field 'mErrorButton'"), R.id.btnError, "field 'mErrorButton'");
    target.llLoading = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.top_picks_loading_view, "field 'llLoading'"), R.id.top_picks_loading_view, "field 'llLoading'");
    // The three placeholder fields are typed as plain View, so no castView step is needed for
    // them.
    target.vwLoading1 = (View) finder.findRequiredView(source, R.id.top_picks_loading_view_1, "field 'vwLoading1'");
    target.vwLoading2 = (View) finder.findRequiredView(source, R.id.top_picks_loading_view_2, "field 'vwLoading2'");
    target.vwLoading3 = (View) finder.findRequiredView(source, R.id.top_picks_loading_view_3, "field 'vwLoading3'");
    target.vwError = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.top_picks_error_view, "field 'vwError'"), R.id.top_picks_error_view, "field 'vwError'");
    target.llLoadingForHoldback = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.top_picks_holdback_loading_container, "field 'llLoadingForHoldback'"), R.id.top_picks_holdback_loading_container, "field 'llLoadingForHoldback'");
  }

  /**
   * Only the fragment's references are dropped here; the views themselves are left as they are.
   */
  @Override public void reset(T target) {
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
  }
}
