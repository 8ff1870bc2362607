/*
 * Connects TastePileViewHolder's header text and expandable tastes control to the layout. bind
 * looks up both required views by numeric id and casts them into their fields, and unbind nulls
 * both.
 */
package com.teltania.foursquared.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class VenueTipsRecyclerAdapter2$TastePileViewHolder$$ViewBinder<T extends VenueTipsRecyclerAdapter2$TastePileViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131690423, "field 'tvTastePileHeader'");
        target.tvTastePileHeader = finder.castView(view, 2131690423, "field 'tvTastePileHeader'");
        view = finder.findRequiredView(source, 2131690424, "field 'etpcTastesSection'");
        target.etpcTastesSection = finder.castView(view, 2131690424, "field 'etpcTastesSection'");
    }

    @Override public void unbind(T target) {
        target.tvTastePileHeader = null;
        target.etpcTastesSection = null;
    }
}
