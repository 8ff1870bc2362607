/*
 * Connects TasteJustificationViewHolder's rlContent, stvwsText and ivArrow to the layout. bind
 * fetches each required view by its numeric id in that order and casts it into the matching field,
 * failing on the first one that is absent. unbind sets all three fields back to null.
 */
package com.teltania.foursquared.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class VenueTipsRecyclerAdapter2$TasteJustificationViewHolder$$ViewBinder<T extends VenueTipsRecyclerAdapter2$TasteJustificationViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131690226, "field 'rlContent'");
        target.rlContent = finder.castView(view, 2131690226, "field 'rlContent'");
        view = finder.findRequiredView(source, 2131689521, "field 'stvwsText'");
        target.stvwsText = finder.castView(view, 2131689521, "field 'stvwsText'");
        view = finder.findRequiredView(source, 2131690227, "field 'ivArrow'");
        target.ivArrow = finder.castView(view, 2131690227, "field 'ivArrow'");
    }

    /**
     * Clearing the fields drops the holder's references to the row's views once ButterKnife
     * unbinds it.
     */
    @Override public void unbind(T target) {
        target.rlContent = null;
        target.stvwsText = null;
        target.ivArrow = null;
    }
}
