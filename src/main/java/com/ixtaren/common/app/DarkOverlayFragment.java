/*
 * Base for fragments whose content is shown inside the fragment_overlay layout: onCreateView
 * inflates that layout, clears its children, and adds the single view returned by
 * createOverlayContent.
 */
package com.ixtaren.common.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseFragment;

public abstract class DarkOverlayFragment extends BaseFragment {

    /**
     * The layout is passed as container; the returned view must have no parent, or addView throws.
     */
    public abstract View createOverlayContent(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup overlayLayout = (ViewGroup)inflater.inflate(R.layout.fragment_overlay, container, false);

        overlayLayout.removeAllViews();
        View contentView = createOverlayContent(inflater, overlayLayout, savedInstanceState);
        overlayLayout.addView(contentView);

        return overlayLayout;
    }
}
