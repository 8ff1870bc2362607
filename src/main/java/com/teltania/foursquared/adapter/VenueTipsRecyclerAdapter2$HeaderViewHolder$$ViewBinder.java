/*
 * Connects HeaderViewHolder's tvTitle to its layout. bind fetches the required view by numeric id
 * and casts it into the field, and unbind clears the field so the holder no longer refers to the
 * view.
 */
package com.teltania.foursquared.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class VenueTipsRecyclerAdapter2$HeaderViewHolder$$ViewBinder<T extends VenueTipsRecyclerAdapter2$HeaderViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131689770, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, 2131689770, "field 'tvTitle'");
    }

    @Override public void unbind(T target) {
        target.tvTitle = null;
    }
}
