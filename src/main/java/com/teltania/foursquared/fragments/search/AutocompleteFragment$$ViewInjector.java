/*
 * Binds the results RecyclerView of an AutocompleteFragment: inject finds the required view by its
 * id in the source, casts it and stores it in the target's field.
 */
package com.teltania.foursquared.fragments.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class AutocompleteFragment$$ViewInjector<T extends AutocompleteFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.rvAutocompleteResults = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rvAutocompleteResults, "field 'rvAutocompleteResults'"), R.id.rvAutocompleteResults, "field 'rvAutocompleteResults'");
    }

    @Override
    public void reset(T target) {
        // Nulls the field so the fragment no longer holds the view after reset.
        target.rvAutocompleteResults = null;
    }
}
