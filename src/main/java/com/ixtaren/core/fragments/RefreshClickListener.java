package com.ixtaren.core.fragments;

import android.view.View;

/**
 * The refresh button of {@link WebViewForPluginsFragment}: loads the page again.
 */
class RefreshClickListener implements View.OnClickListener {

    private final WebViewForPluginsFragment fragment;

    RefreshClickListener(WebViewForPluginsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onPrepareUi();
    }
}
