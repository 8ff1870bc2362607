/*
 * Fills and clears the two views of a quick-search holder: inject finds the required ivIcon and
 * tvName views in source and casts each into the matching field, and reset nulls both fields so
 * the holder no longer references those views.
 */
package com.teltania.foursquared.fragments.search;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.teltania.foursquared.R;

public class AutocompleteRecyclerAdapter$QuickSearchViewHolder$$ViewInjector<T extends AutocompleteRecyclerAdapter$QuickSearchViewHolder> implements Injector<T> {

    @Override
    public void inject(Finder finder, T target, Object source) {
        target.ivIcon = finder.castView((View) finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'"), R.id.ivIcon, "field 'ivIcon'");
        target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
    }

    @Override
    public void reset(T target) {
        target.ivIcon = null;
        target.tvName = null;
    }
}
