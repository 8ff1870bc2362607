/*
 * Places a one-off hint next to ParentBrowseFragment's map toggle once layout has given the toggle
 * a size and a position. On its first call it unregisters itself and works out where the toggle
 * sits inside the fragment's root view. It then hands the hint to a ScreenHelper stored in
 * fragment.mapHintHelper, and a tap on the hint calls releaseHelper.
 */
package com.teltania.foursquared.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.helpers.ScreenHelper;

/**
 * Once the map toggle is laid out, shows the hint pointing at it below it (once; the hint is
 * recorded as shown when it goes).
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ParentBrowseFragment fragment;

    LayoutListener(ParentBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        View toggle = fragment.searchView.getMapToggle();
        // Removed before any check, so even an early return stops later layouts from calling back;
        // the hint is tried at most once per registration.
        toggle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // A width of 0 means the toggle is not measured yet. The root has to be a ViewGroup to
        // hold the hint view.
        if (fragment.getView() == null || toggle.getVisibility() != View.VISIBLE || toggle.getWidth() == 0
                || !(fragment.getView() instanceof ViewGroup)) {
            return;
        }
        int[] at = new int[2];
        toggle.getLocationInWindow(at);
        int[] root = new int[2];
        fragment.getView().getLocationInWindow(root);
        TextView hint = new TextView(fragment.getActivity());
        hint.setText(R.string.accessibility_map);
        hint.setBackgroundResource(R.color.batman_blue_alpha80);
        hint.setTextColor(fragment.getResources().getColor(android.R.color.white));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both positions are window coordinates, so the difference is the toggle's offset inside
        // the root. For example, a toggle at (300, 200) in a root at (0, 80) gives left 300 and
        // top 120 plus the toggle's height, which puts the hint just below it.
        params.leftMargin = at[0] - root[0];
        params.topMargin = at[1] - root[1] + toggle.getHeight();
        hint.setLayoutParams(params);
        hint.setOnClickListener(v -> fragment.releaseHelper());
        fragment.mapHintHelper = new ScreenHelper((ViewGroup) fragment.getView(), hint);
        fragment.mapHintHelper.show();
    }
}
