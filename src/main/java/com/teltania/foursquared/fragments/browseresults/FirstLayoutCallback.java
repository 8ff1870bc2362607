package com.teltania.foursquared.fragments.browseresults;

import android.view.View;

import com.ixtaren.common.animation.ViewAnimations;

/**
 * When the first results are laid out, the list (hidden while empty) fades in.
 */
class FirstLayoutCallback implements rx.functions.Action1<View> {
    private final BrowseResultsFragment fragment;

    FirstLayoutCallback(BrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(View view) {
        if (fragment.getView() != null) {
            ViewAnimations.fadeIn(view, 200, 0, null);
        }
    }
}
