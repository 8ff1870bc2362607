/*
 * Fills SortSelectionViewHolder's four views and two colour ints. bind looks up each required view
 * by numeric id and casts it into its field, then reads both colours from the source's resources.
 * unbind clears only the view fields.
 */
package com.teltania.foursquared.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

public class VenueTipsRecyclerAdapter2$SortSelectionViewHolder$$ViewBinder<T extends VenueTipsRecyclerAdapter2$SortSelectionViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131690425, "field 'flSortSelection'");
        target.flSortSelection = finder.castView(view, 2131690425, "field 'flSortSelection'");
        view = finder.findRequiredView(source, 2131690429, "field 'tvRecent'");
        target.tvRecent = finder.castView(view, 2131690429, "field 'tvRecent'");
        view = finder.findRequiredView(source, 2131690427, "field 'tvPopular'");
        target.tvPopular = finder.castView(view, 2131690427, "field 'tvPopular'");
        view = finder.findRequiredView(source, 2131690078, "field 'ivArrow'");
        target.ivArrow = finder.castView(view, 2131690078, "field 'ivArrow'");
        // The colours come from the context behind the source view, so they are read once per
        // holder and stay as plain int values for every later bind.
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        target.darkGrey = res.getColor(2131558432);
        target.mediumGrey = res.getColor(2131558440);
    }

    /**
     * darkGrey and mediumGrey are primitives and keep their values; only the view references are
     * released.
     */
    @Override public void unbind(T target) {
        target.flSortSelection = null;
        target.tvRecent = null;
        target.tvPopular = null;
        target.ivArrow = null;
    }
}
