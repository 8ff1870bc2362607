/*
 * Binds the footer row's progress bar, error text and retry button into a FooterViewHolder by
 * resource id, and nulls them on reset.
 */
package com.teltania.foursquared.fragments.explore;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.teltania.foursquared.R;

public class ExploreRecyclerAdapter$FooterViewHolder$$ViewInjector<T extends ExploreRecyclerAdapter.FooterViewHolder> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    // Field names differ from the ids (progressBar becomes mProgressBar). The quoted names follow
    // the fields, and a missing id fails the lookup.
    target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'"), R.id.progressBar, "field 'mProgressBar'");
    target.mErrorTextView = finder.castView((View) finder.findRequiredView(source, R.id.tvError, "field 'mErrorTextView'"), R.id.tvError, "field 'mErrorTextView'");
    target.mErrorButton = finder.castView((View) finder.findRequiredView(source, R.id.btnError, "field 'mErrorButton'"), R.id.btnError, "field 'mErrorButton'");
  }

  @Override public void reset(T target) {
    target.mProgressBar = null;
    target.mErrorTextView = null;
    target.mErrorButton = null;
  }
}
