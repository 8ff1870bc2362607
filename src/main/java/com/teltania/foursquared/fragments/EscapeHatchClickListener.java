package com.teltania.foursquared.fragments;

import android.view.View;

import com.ixtaren.common.widget.ClickableEntitySpan;
import com.ixtaren.lib.types.Entity;

/**
 * After a spelling correction, a tap on "search instead for ..." searches for what was typed.
 */
class EscapeHatchClickListener implements ClickableEntitySpan.EntityClickListener {

    private final BrowseListFragment fragment;

    EscapeHatchClickListener(BrowseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEntityClick(View widget, Entity entity) {
        fragment.searchFor(fragment.spellCorrection != null ? fragment.spellCorrection.getEscapeHatch() : null);
    }
}
