/*
 * Connects TipViewHolder's vtvItem to the layout. bind fetches the required view by numeric id and
 * casts it into the field, and unbind clears it.
 */
package com.teltania.foursquared.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class VenueTipsRecyclerAdapter2$TipViewHolder$$ViewBinder<T extends VenueTipsRecyclerAdapter2$TipViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131689904, "field 'vtvItem'");
        target.vtvItem = finder.castView(view, 2131689904, "field 'vtvItem'");
    }

    @Override public void unbind(T target) {
        target.vtvItem = null;
    }
}
