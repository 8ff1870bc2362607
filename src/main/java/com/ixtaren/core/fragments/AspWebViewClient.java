package com.ixtaren.core.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page events of {@link WebViewForPluginsFragment}: web pages load through the fragment (which adds
 * the plugin's parameters), other addresses (such as the check-in callback) go to the app that
 * handles them; the spinner and the back and forward buttons follow the page.
 */
class AspWebViewClient extends WebViewClient {

    private final WebViewForPluginsFragment fragment;

    AspWebViewClient(WebViewForPluginsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            fragment.loadUrl(url);
        } else if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        return true;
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
        if (fragment.getView() != null) {
            fragment.ensureCookieSyncManager();
        }
    }
}
