/*
 * Steps the fragment's web view forward one page in its history when the forward button is tapped.
 */
package com.ixtaren.core.fragments;

import android.view.View;

/**
 * The forward button of {@link WebViewForPluginsFragment}: the next page.
 */
class ForwardClickListener implements View.OnClickListener {

    private final WebViewForPluginsFragment fragment;

    ForwardClickListener(WebViewForPluginsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the web view is absent or has no later page, for example when no back
        // step has been taken yet.
        if (fragment.getWebView() != null && fragment.getWebView().canGoForward()) {
            fragment.getWebView().goForward();
        }
    }
}
