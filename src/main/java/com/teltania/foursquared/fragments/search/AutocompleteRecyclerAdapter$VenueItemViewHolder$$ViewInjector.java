/*
 * Fills and clears the three views of a venue holder: inject finds the required ivIcon, tvTitle
 * and tvSubtitle views in source and casts each into its field, and reset nulls all three.
 */
package com.teltania.foursquared.fragments.search;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.teltania.foursquared.R;

public class AutocompleteRecyclerAdapter$VenueItemViewHolder$$ViewInjector<T extends AutocompleteRecyclerAdapter$VenueItemViewHolder> implements Injector<T> {

    @Override
    public void inject(Finder finder, T target, Object source) {
        target.ivIcon = finder.castView((View) finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'"), R.id.ivIcon, "field 'ivIcon'");
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
        // castView returns each view as its field's declared type, so the title must be a
        // StyledTextViewWithSpans in the layout for the cast to succeed.
        target.tvSubtitle = finder.castView((View) finder.findRequiredView(source, R.id.tvSubtitle, "field 'tvSubtitle'"), R.id.tvSubtitle, "field 'tvSubtitle'");
    }

    @Override
    public void reset(T target) {
        target.ivIcon = null;
        target.tvTitle = null;
        target.tvSubtitle = null;
    }
}
