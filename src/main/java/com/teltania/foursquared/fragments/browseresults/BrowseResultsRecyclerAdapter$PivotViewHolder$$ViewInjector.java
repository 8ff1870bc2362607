/*
 * Assigns the section row's title, a span-styled text view found by tvTitle, to its holder, and
 * clears it again on reset.
 */
package com.teltania.foursquared.fragments.browseresults;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.teltania.foursquared.R;

public class BrowseResultsRecyclerAdapter$PivotViewHolder$$ViewInjector<T extends BrowseResultsRecyclerAdapter$PivotViewHolder> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'title'");
        // castView converts the found view to the field's declared type, which here is the
        // span-styled text view.
        target.title = finder.castView(view, R.id.tvTitle, "field 'title'");
    }

    @Override
    public void reset(T target) {
        target.title = null;
    }
}
