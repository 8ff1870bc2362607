/*
 * Looks up the empty-state text view and button by id in a source and assigns them to an empty-row
 * holder's fields. Reset clears both fields so the holder stops referencing the views.
 */
package com.teltania.foursquared.fragments.browseresults;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.teltania.foursquared.R;

public class BrowseResultsRecyclerAdapter$EmptyViewHolder$$ViewInjector<T extends BrowseResultsRecyclerAdapter$EmptyViewHolder> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        View view;
        // Both lookups are required, so a layout without tvEmpty or btnEmpty makes injection fail
        // instead of leaving a field null.
        view = finder.findRequiredView(source, R.id.tvEmpty, "field 'emptyTextView'");
        target.emptyTextView = finder.castView(view, R.id.tvEmpty, "field 'emptyTextView'");
        view = finder.findRequiredView(source, R.id.btnEmpty, "field 'emptyButton'");
        target.emptyButton = finder.castView(view, R.id.btnEmpty, "field 'emptyButton'");
    }

    @Override
    public void reset(T target) {
        target.emptyTextView = null;
        target.emptyButton = null;
    }
}
