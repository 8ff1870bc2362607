/*
 * Entity click handler for the spelling suggestion span, which runs a new search for the
 * suggestion captured at construction.
 */
package com.teltania.foursquared.fragments;

import android.view.View;

import com.ixtaren.common.widget.ClickableEntitySpan;
import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.SpellCorrection;

/**
 * A tap on the "did you mean" suggestion searches for the suggested query.
 */
class SpellSuggestionClickListener implements ClickableEntitySpan.EntityClickListener {

    private final BrowseListFragment fragment;
    private final SpellCorrection.SpellSuggestion suggestion;

    SpellSuggestionClickListener(BrowseListFragment fragment, SpellCorrection.SpellSuggestion suggestion) {
        this.fragment = fragment;
        this.suggestion = suggestion;
    }

    @Override
    public void onEntityClick(View widget, Entity entity) {
        // The clicked entity is ignored; only the stored suggestion decides what is searched.
        fragment.searchFor(suggestion);
    }
}
