/*
 * Keeps the fragment's progress indicator showing while its web view loads a page, driven by the
 * web view's progress callbacks.
 */
package com.ixtaren.core.fragments;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The spinner of {@link WebViewForPluginsFragment} follows the page's loading progress.
 */
class AspWebChromeClient extends WebChromeClient {

    private final WebViewForPluginsFragment fragment;

    AspWebChromeClient(WebViewForPluginsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress runs from 0 to 100, so any value below 100 keeps the indicator shown, and it
        // hides only once a load reports 100.
        fragment.setProgressVisible(newProgress < 100);
    }
}
