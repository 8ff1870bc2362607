/*
 * Fills and clears the title view of a section-header holder: inject looks up the required view
 * with id tvListHeaderTitle in source and casts it into tvTitle, and reset sets tvTitle back to
 * null.
 */
package com.teltania.foursquared.fragments.search;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.teltania.foursquared.R;

public class AutocompleteRecyclerAdapter$HeaderItemViewHolder$$ViewInjector<T extends AutocompleteRecyclerAdapter$HeaderItemViewHolder> implements Injector<T> {

    @Override
    public void inject(Finder finder, T target, Object source) {
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvListHeaderTitle, "field 'tvTitle'"), R.id.tvListHeaderTitle, "field 'tvTitle'");
    }

    @Override
    public void reset(T target) {
        target.tvTitle = null;
    }
}
