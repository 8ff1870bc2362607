/*
 * Assigns the footer row's progress spinner, error text and retry button from a source by id, and
 * nulls all three on reset so the holder no longer references the views.
 */
package com.teltania.foursquared.fragments.browseresults;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.teltania.foursquared.R;

public class BrowseResultsRecyclerAdapter$FooterViewHolder$$ViewInjector<T extends BrowseResultsRecyclerAdapter$FooterViewHolder> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        View view;
        // Each lookup is required; a footer layout missing progressBar, tvError or btnError makes
        // injection fail rather than leaving a field null.
        view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.tvError, "field 'mErrorTextView'");
        target.mErrorTextView = finder.castView(view, R.id.tvError, "field 'mErrorTextView'");
        view = finder.findRequiredView(source, R.id.btnError, "field 'mErrorButton'");
        target.mErrorButton = finder.castView(view, R.id.btnError, "field 'mErrorButton'");
    }

    @Override
    public void reset(T target) {
        target.mProgressBar = null;
        target.mErrorTextView = null;
        target.mErrorButton = null;
    }
}
