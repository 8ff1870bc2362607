/*
 * Copies the results screen's seven views (refresh layout, list, status container and the error
 * and empty texts and buttons) into the fragment, and on unbind sets each back to null along with
 * the target.
 */
package com.teltania.foursquared.fragments.browseresults;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

/**
 * Butter Knife 8 binding of the results list screen; every view is required in its layout.
 */
public class BrowseResultsFragment_ViewBinding<T extends BrowseResultsFragment> implements Unbinder {
  protected T target;

  /**
   * Runs during bind, after the view is inflated; source is what the finder searches for each id.
   */
  public BrowseResultsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The finder fails on the first absent id, leaving the later fields unset.
    target.mSwipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.srlBrowseResults, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mBrowseResultsRecyclerView = finder.findRequiredViewAsType(source, R.id.rvBrowseResults, "field 'mBrowseResultsRecyclerView'", RecyclerView.class);
    target.mStatusContainer = finder.findRequiredViewAsType(source, R.id.rlStatusContainer, "field 'mStatusContainer'", RelativeLayout.class);
    target.mErrorTextView = finder.findRequiredViewAsType(source, R.id.tvError, "field 'mErrorTextView'", TextView.class);
    target.mErrorButton = finder.findRequiredViewAsType(source, R.id.btnError, "field 'mErrorButton'", Button.class);
    target.mEmptyTextView = finder.findRequiredViewAsType(source, R.id.tvEmpty, "field 'mEmptyTextView'", TextView.class);
    target.mEmptyButton = finder.findRequiredViewAsType(source, R.id.btnEmpty, "field 'mEmptyButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeRefreshLayout = null;
    target.mBrowseResultsRecyclerView = null;
    target.mStatusContainer = null;
    target.mErrorTextView = null;
    target.mErrorButton = null;
    target.mEmptyTextView = null;
    target.mEmptyButton = null;

    // After this the binding holds no fragment, and the fragment's view fields must not be used
    // until it is bound again.
    this.target = null;
  }
}
