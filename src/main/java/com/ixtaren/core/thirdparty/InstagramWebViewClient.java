package com.ixtaren.core.thirdparty;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page events of {@link InstagramFragment}: the redirect address (which carries the code) is not
 * loaded but handed to the fragment; the spinner runs while a page loads.
 */
class InstagramWebViewClient extends WebViewClient {

    private final InstagramFragment fragment;

    InstagramWebViewClient(InstagramFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String redirect = fragment.authHelper.getRedirectUrl();
        if (redirect != null && url != null && url.startsWith(redirect)) {
            fragment.handleRedirect(url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.setProgressVisible(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.setProgressVisible(false);
        fragment.setLoading(false);
    }
}
