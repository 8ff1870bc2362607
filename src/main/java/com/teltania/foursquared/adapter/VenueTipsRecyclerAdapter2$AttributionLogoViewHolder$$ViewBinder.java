/*
 * Connects the attribution row's view field to its layout. bind asks the finder for a required
 * child by a numeric id, casts it into target.view, and unbind sets the field back to null.
 */
package com.teltania.foursquared.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class VenueTipsRecyclerAdapter2$AttributionLogoViewHolder$$ViewBinder<T extends VenueTipsRecyclerAdapter2$AttributionLogoViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming "field 'view'" when the child is absent, so
        // a layout without that id breaks at bind time rather than later with a null.
        view = finder.findRequiredView(source, 2131690026, "field 'view'");
        target.view = finder.castView(view, 2131690026, "field 'view'");
    }

    @Override public void unbind(T target) {
        target.view = null;
    }
}
