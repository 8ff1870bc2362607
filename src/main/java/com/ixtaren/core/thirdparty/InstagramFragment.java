/*
 * WebView fragment for the Instagram sign-in page. Before super.onCreate runs, onCreate writes the
 * auth URL from InstagramAuthHelper and the cookie parameters into the arguments, and reads an
 * optional client key and secret. assertEnsureUi sets up the WebView with JavaScript, DOM storage,
 * an InstagramWebViewClient and an InstagramChromeClient. handleRedirect turns the code in a
 * redirect URL into a login request answered through tokenCallback, and returnToken ends the
 * activity with the token as its result.
 */
package com.ixtaren.core.thirdparty;

import com.ixtaren.core.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.core.api.InstagramLoginRequest;
import com.ixtaren.core.api.TwitterLoginRequest;
import com.ixtaren.common.app.support.SessionManager;
import com.ixtaren.core.network.ErrorResolver;
import com.ixtaren.core.fragments.WebViewFragment;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.core.Logger;
import com.ixtaren.lib.types.InstagramAccessToken;
import com.ixtaren.lib.util.StringUtils;

public class InstagramFragment extends WebViewFragment {

    static final String TAG = InstagramFragment.class.getName();
    public static final String EXTRA_KEY = TAG + ".key";
    public static final String EXTRA_SECRET = TAG + ".secret";

    InstagramAuthHelper authHelper;
    private ResponseCallback<InstagramAccessToken> tokenCallback = new InstagramTokenCallback(this);

    private String clientKey;
    private String clientSecret;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        authHelper = new InstagramAuthHelper(getActivity());
        // getArguments() must be non-null: the fragment has to be created with an arguments
        // Bundle, or the calls below throw.
        Bundle args = getArguments();
        putUrl(args, authHelper.getAuthUrl());
        putCookieParams(args);
        if (args.containsKey(EXTRA_KEY)) {
            clientKey = args.getString(EXTRA_KEY);
        }
        if (args.containsKey(EXTRA_SECRET)) {
            clientSecret = args.getString(EXTRA_SECRET);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.onActivityCreated(savedInstanceState);
        ensureUi();
    }

    @Override
    protected void putUrl(final Bundle bundle, final String url) {
      super.putUrl(bundle, url);
    }

    @Override
    public boolean isAutoRefreshEnabled() {
        return false;
    }

    @Override
    public void ensureUi() {
        super.ensureUi();
        getActivity().setTitle(getString(R.string.instagramTitle));

    }

    @Override
    public void onRefresh() {
        // Refresh only hides the progress indicator; there is nothing to reload.
        setProgressVisible(false);
    }

    final void handleRedirect(final String redirectUrl) {
        final String code = InstagramAuthHelper.extractCode(redirectUrl);
        // An empty or missing code means sign-in did not complete, and the activity finishes
        // without setting a result.
        if (!StringUtils.isEmpty(code)) {
            if (CurrentUserHolder.getInstance().isLoggedIn()) {
                // The running-request check keyed on tokenCallback stops repeated redirects from
                // submitting duplicate requests while one is in flight.
                if (!ErrorResolver.get().isRequestRunning(getActivity(), tokenCallback.getRequestKey())) {
                    ErrorResolver.get().submit(getActivity(), new TwitterLoginRequest(code), tokenCallback);
                }
            } else if (clientKey != null && clientSecret != null){
                ErrorResolver.get().submit(getActivity(), new InstagramLoginRequest(code, clientKey, clientSecret),
                        tokenCallback);
            } else {
                getActivity().finish();
            }
        } else {
            Logger.d(TAG, "Did not connect to instagram! url was " + redirectUrl);
            getActivity().finish();
        }
    }

    /**
     * The result intent carries the token under the extra "instagram_token" with RESULT_OK.
     */
    final void returnToken(final String token) {
        final Intent i = new Intent();
        i.putExtra("instagram_token", token);
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    /**
     * JavaScript and DOM storage are turned on for the sign-in page, and both client objects are
     * given this fragment.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void assertEnsureUi() {
        WebSettings settings = getWebView().getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        getWebView().setWebViewClient(new InstagramWebViewClient(this));
        getWebView().setWebChromeClient(new InstagramChromeClient(this));
        getWebView().setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    }
}
