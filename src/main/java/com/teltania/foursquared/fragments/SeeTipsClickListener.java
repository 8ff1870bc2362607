/*
 * Header button handler that looks up the current highlights and passes the click on to
 * SeeAllTipsClickListener.
 */
package com.teltania.foursquared.fragments;

import android.view.View;

import com.ixtaren.lib.types.Highlights;
import com.teltania.foursquared.util.HereUtils;

/**
 * The header's see-all-tips button: the likely venue's tips open.
 */
class SeeTipsClickListener implements View.OnClickListener {
    private final HereFragment fragment;

    SeeTipsClickListener(HereFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Highlights are read from radarUpdate at click time, so the latest update is used; a
        // missing venue makes the click do nothing.
        new SeeAllTipsClickListener(fragment, HereUtils.getHighlights(fragment.radarUpdate)).onClick(v);
    }
}
