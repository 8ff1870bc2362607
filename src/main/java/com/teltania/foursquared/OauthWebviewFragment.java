package com.teltania.foursquared;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.network.AppConfig;

/**
 * The web page on which the signed-in user lets another app use the account: loads the server's
 * OAuth authorization page for the client id given in the arguments and, when the page redirects
 * to the client's redirect uri, returns the access token (or the error) to the caller as the
 * activity's result.
 */
public class OauthWebviewFragment extends BaseFragment {

    public static final String EXTRA_CLIENT_ID = OauthWebviewFragment.class.getName() + ".EXTRA_CLIENT_ID";
    public static final String EXTRA_REDIRECT_URI = OauthWebviewFragment.class.getName() + ".EXTRA_REDIRECT_URI";
    public static final String EXTRA_ACCESS_TOKEN = OauthWebviewFragment.class.getName() + ".EXTRA_ACCESS_TOKEN";
    public static final String EXTRA_ERROR = OauthWebviewFragment.class.getName() + ".EXTRA_ERROR";

    private WebView webView;

    /**
     * The authorization page: web base + /oauth2/authenticate with the client id, the redirect uri
     * and response_type=token.
     */
    static String authorizeUrl(String clientId, String redirectUri) {
        return Uri.parse(AppConfig.getInstance().getWebUrl() + "/oauth2/authenticate").buildUpon()
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("response_type", "token")
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("display", "touch")
                .build().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        return webView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        final String clientId = args != null ? args.getString(EXTRA_CLIENT_ID) : null;
        final String redirectUri = args != null ? args.getString(EXTRA_REDIRECT_URI) : null;
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(redirectUri)) {
            finishWith(null, "invalid_request");
            return;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(redirectUri)) {
                    onRedirect(Uri.parse(url));
                    return true;
                }
                return false;
            }
        });
        if (savedInstanceState == null) {
            webView.loadUrl(authorizeUrl(clientId, redirectUri));
        } else {
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    /**
     * The token comes back in the redirect's fragment (#access_token=...), an error in its query
     * or fragment (error=...).
     */
    void onRedirect(Uri redirect) {
        Uri values = Uri.parse("x://redirect?" + (redirect.getFragment() != null ? redirect.getFragment() : ""));
        String token = values.getQueryParameter("access_token");
        String error = redirect.getQueryParameter("error");
        if (error == null) {
            error = values.getQueryParameter("error");
        }
        finishWith(token, TextUtils.isEmpty(token) && error == null ? "access_denied" : error);
    }

    private void finishWith(String token, String error) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent result = new Intent();
        if (!TextUtils.isEmpty(token)) {
            result.putExtra(EXTRA_ACCESS_TOKEN, token);
            activity.setResult(Activity.RESULT_OK, result);
        } else {
            result.putExtra(EXTRA_ERROR, error);
            activity.setResult(Activity.RESULT_CANCELED, result);
        }
        activity.finish();
    }
}
