/*
 * Binds the home screen's nine views and two pixel sizes to the fragment. Views are found by id
 * from the shared common R class and cast to the field types. The sizes are read once from the
 * given Resources. unbind clears only the view fields, since the int sizes hold no reference to
 * the view tree.
 */
package com.teltania.foursquared.fragments;

import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewAnimator;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;
import com.ixtaren.common.widget.AutofitRecyclerView;
import com.ixtaren.common.widget.SearchBoxView;
import com.teltania.foursquared.widget.HomepageIntentBar;

public class HomepageFragment_ViewBinding<T extends HomepageFragment> implements Unbinder {
  protected T target;

  public HomepageFragment_ViewBinding(final T target, Finder finder, Object source, Resources res) {
    this.target = target;
    target.rvBrowseSuggestions = finder.findRequiredViewAsType(source, R.id.rvBrowseSuggestions, "field 'rvBrowseSuggestions'", AutofitRecyclerView.class);
    target.rvTopPicksLoading = finder.findRequiredViewAsType(source, R.id.rvTopPicksLoading, "field 'rvTopPicksLoading'", AutofitRecyclerView.class);
    target.viewAnimator = finder.findRequiredViewAsType(source, R.id.viewAnimator, "field 'viewAnimator'", ViewAnimator.class);
    target.srlBrowseSuggestion = finder.findRequiredViewAsType(source, R.id.srlBrowseSuggestion, "field 'srlBrowseSuggestion'", SwipeRefreshLayout.class);
    target.tvError = finder.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.btnError = finder.findRequiredViewAsType(source, R.id.btnError, "field 'btnError'", Button.class);
    target.esvQuery = finder.findRequiredViewAsType(source, R.id.esvQuery, "field 'esvQuery'", SearchBoxView.class);
    target.hibIntentBar = finder.findRequiredViewAsType(source, R.id.hibIntentBar, "field 'hibIntentBar'", HomepageIntentBar.class);
    target.gvExploreQuickSearch = finder.findRequiredViewAsType(source, R.id.gvExploreQuickSearch, "field 'gvExploreQuickSearch'", GridView.class);
    // getDimensionPixelSize converts the dimension to whole pixels for the screen density and
    // keeps at least 1 pixel for a nonzero size; for example, 48dp at density 2.0 gives 96.
    target.intentBarHeight = res.getDimensionPixelSize(R.dimen.intentBarHeight);
    target.progressIndicatorOffset = res.getDimensionPixelSize(R.dimen.progressIndicatorOffset);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields lets the old view hierarchy be collected while the fragment object
    // itself stays alive.
    target.rvBrowseSuggestions = null;
    target.rvTopPicksLoading = null;
    target.viewAnimator = null;
    target.srlBrowseSuggestion = null;
    target.tvError = null;
    target.btnError = null;
    target.esvQuery = null;
    target.hibIntentBar = null;
    target.gvExploreQuickSearch = null;

    this.target = null;
  }
}
