/*
 * Fills the fragment's seven view fields from a layout root and clears them again. inject looks up
 * each view by its id through ButterKnife's Finder, which fails with the quoted field name when a
 * required view is absent, and casts it to the field's type. reset sets the same seven fields to
 * null so the fragment keeps no views after they are released. reset is meant to follow inject
 * once the views are discarded.
 */
package com.teltania.foursquared.fragments.browseresults;

import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class BrowseResultsFragment$$ViewInjector<T extends BrowseResultsFragment> implements ButterKnife.Injector<T> {
     @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each line looks up one required id and casts it to the field's type; the quoted string
        // only names the field in a failure message.
        target.mSwipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.srlBrowseResults, "field 'mSwipeRefreshLayout'"), R.id.srlBrowseResults, "field 'mSwipeRefreshLayout'");
        target.mBrowseResultsRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.rvBrowseResults, "field 'mBrowseResultsRecyclerView'"), R.id.rvBrowseResults, "field 'mBrowseResultsRecyclerView'");
        target.mStatusContainer = finder.castView((View) finder.findRequiredView(source, R.id.rlStatusContainer, "field 'mStatusContainer'"), R.id.rlStatusContainer, "field 'mStatusContainer'");
        target.mErrorTextView = finder.castView((View) finder.findRequiredView(source, R.id.tvError, "field 'mErrorTextView'"), R.id.tvError, "field 'mErrorTextView'");
        target.mErrorButton = finder.castView((View) finder.findRequiredView(source, R.id.btnError, "field 'mErrorButton'"), R.id.btnError, "field 'mErrorButton'");
        target.mEmptyTextView = finder.castView((View) finder.findRequiredView(source, R.id.tvEmpty, "field 'mEmptyTextView'"), R.id.tvEmpty, "field 'mEmptyTextView'");
        target.mEmptyButton = finder.castView((View) finder.findRequiredView(source, R.id.btnEmpty, "field 'mEmptyButton'"), R.id.btnEmpty, "field 'mEmptyButton'");
    }

     @Override
    public void reset(T target) {
        // Nulls exactly the fields inject sets, so a later inject fills them all again from
        // scratch.
        target.mSwipeRefreshLayout = null;
        target.mBrowseResultsRecyclerView = null;
        target.mStatusContainer = null;
        target.mErrorTextView = null;
        target.mErrorButton = null;
        target.mEmptyTextView = null;
        target.mEmptyButton = null;
    }
}
