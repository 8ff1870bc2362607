package com.teltania.foursquared.fragments.parentbrowseresults;

import android.view.View;

import rx.functions.Action1;

/**
 * Once the screen is laid out on a fresh start, the filter bar (hidden until then) and the
 * toolbars animate into view.
 */
class OnViewLaidOutCallback implements Action1<View> {
    private final ParentBrowseResultsFragment fragment;

    OnViewLaidOutCallback(ParentBrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(View view) {
        if (fragment.getView() != null) {
            fragment.showToolbars2();
        }
    }
}
