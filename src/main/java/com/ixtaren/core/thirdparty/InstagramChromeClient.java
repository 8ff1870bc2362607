/*
 * Shows the fragment's spinner while the web view reports a page's loading progress and hides it
 * when loading is complete.
 */
package com.ixtaren.core.thirdparty;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The spinner of {@link InstagramFragment} follows the page's loading progress.
 */
class InstagramChromeClient extends WebChromeClient {

    private final InstagramFragment fragment;

    InstagramChromeClient(InstagramFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress runs to 100, so 40 shows the spinner and 100 hides it.
        fragment.setProgressVisible(newProgress < 100);
    }
}
