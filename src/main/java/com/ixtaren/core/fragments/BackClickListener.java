/*
 * Steps the fragment's web view back one page in its history when the back button is tapped.
 */
package com.ixtaren.core.fragments;

import android.view.View;

/**
 * The back button of {@link WebViewForPluginsFragment}: the previous page.
 */
class BackClickListener implements View.OnClickListener {

    private final WebViewForPluginsFragment fragment;

    BackClickListener(WebViewForPluginsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the web view is absent or has no earlier page to return to.
        if (fragment.getWebView() != null && fragment.getWebView().canGoBack()) {
            fragment.getWebView().goBack();
        }
    }
}
