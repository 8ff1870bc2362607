/*
 * Fills and clears the single button of the see-more holder: inject finds the required
 * btnSeeMoreSuggestions view in source and casts it into the field, and reset sets that field back
 * to null.
 */
package com.teltania.foursquared.fragments.search;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.teltania.foursquared.R;

public class AutocompleteRecyclerAdapter$SeeMoreSuggestionViewHolder$$ViewInjector<T extends AutocompleteRecyclerAdapter$SeeMoreSuggestionViewHolder> implements Injector<T> {

    @Override
    public void inject(Finder finder, T target, Object source) {
        target.btnSeeMoreSuggestions = finder.castView((View) finder.findRequiredView(source, R.id.btnSeeMoreSuggestions, "field 'btnSeeMoreSuggestions'"), R.id.btnSeeMoreSuggestions, "field 'btnSeeMoreSuggestions'");
    }

    @Override
    public void reset(T target) {
        target.btnSeeMoreSuggestions = null;
    }
}
