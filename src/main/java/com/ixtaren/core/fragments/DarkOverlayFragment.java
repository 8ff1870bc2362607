/*
 * Wraps subclass content in the dark_overlay layout: the inflated root's own children are removed,
 * and only the view from createOverlayContent is added.
 */
package com.ixtaren.core.fragments;

import com.ixtaren.core.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


public abstract class DarkOverlayFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a ViewGroup, or this cast fails.
        final ViewGroup overlay = (ViewGroup) inflater.inflate(R.layout.dark_overlay, container, false);
        overlay.removeAllViews();
        final View content = createOverlayContent(inflater, overlay, savedInstanceState);
        overlay.addView(content);
        return overlay;
    }

    public abstract View createOverlayContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
