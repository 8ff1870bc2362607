/*
 * Shows the Instagram OAuth authorize page in a web view and turns the redirect into an access
 * token result for the hosting activity. On activity creation it reads the app id and redirect URL
 * from manifest meta-data and builds the authorize URL. It stores that URL in the fragment
 * arguments before the superclass setup runs. The web view client passes redirects to
 * handleRedirectUrl, which pulls out the code parameter and submits a token request through the
 * shared executor with tokenCallback. returnToken reports success; failures finish the activity
 * with no result.
 */
package com.ixtaren.common.app;

import com.ixtaren.common.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtaren.common.api.InstagramAccessTokenRequest;
import com.ixtaren.common.session.Session;
import com.ixtaren.lib.types.InstagramAccessToken;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.core.Logger;

public class InstagramFragment extends WebViewFragment {
    static final String TAG = InstagramFragment.class.getName();
    private String appId;
    private String redirectUrl;

    @Override
    public void onActivityCreated(Bundle bundle) {
        Bundle extras;
        // Both values must be read before getAuthUrl, which concatenates them; a missing meta-data
        // key becomes the text "null" inside the URL.
        this.appId = getMetaDataString(getActivity(), "com.ixtaren.core.thirdparty.InstagramAppId");
        this.redirectUrl = getMetaDataString(getActivity(), "com.ixtaren.core.thirdparty.InstagramAppConnectRedirect");
        String authUrl;
        extras = getArguments();
        authUrl = getAuthUrl();
        // The URL is put into the arguments and the arguments are read before
        // super.onActivityCreated, so the superclass runs with the auth URL already in place.
        putUrl(extras, authUrl);
        readArguments(extras);
        super.onActivityCreated(bundle);
        updateTitle();
    }

    @Override
    public boolean shouldShowHeader() {
        return false;
    }

    @Override
    public void updateTitle() {
        super.updateTitle();
        getActivity().setTitle(getString(R.string.connect_to_instagram));
    }

    @Override
    public void onBackPressed() {
        finishActivity(false);
    }

    /**
     * Three outcomes: no code finishes after a warning, a logged-out session finishes with no
     * result, and otherwise a token request is submitted.
     */
    final void handleRedirectUrl(String url) {
        String authCode = parseAuthCode(url);
        if (!TextUtils.isEmpty(authCode)) {
            if (Session.get().isLoggedIn()) {
                // If a request with this callback's id is already running, a repeated redirect is
                // ignored instead of starting a second exchange.
                if (!RequestExecutor.get().isRunning(this.tokenCallback.getRequestId())) {
                    RequestExecutor.get().submit(new InstagramAccessTokenRequest(authCode), this.tokenCallback);
                    return;
                }
                return;
            }
            getActivity().finish();
            return;
        }
        Logger.warn(TAG, "Did not connect to instagram! url was " + url);
        getActivity().finish();
    }

    @Override
    protected void setupWebView() {
        super.setupWebView();
        setWebViewClient(new InstagramWebViewClient(this));
    }

    private com.ixtaren.common.app.support.RequestCallback<InstagramAccessToken> tokenCallback = new InstagramTokenCallback(this);

    /**
     * The token goes back to the caller under the "instagram_token" extra with RESULT_OK.
     */
    final void returnToken(String token) {
        Intent intent = new Intent();
        intent.putExtra("instagram_token", token);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public String getAuthUrl() {
        return "https://instagram.com/oauth/authorize?client_id=" + this.appId + "&redirect_uri=" + this.redirectUrl + "&response_type=code";
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public static String parseAuthCode(String url) {
        try {
            return Uri.parse(url).getQueryParameter("code");
        } catch (Exception e) {
            Logger.error(TAG, "Could not parse access token from Instagram: " + url, e);
            return null;
        }
    }

    /**
     * Returns null when the manifest has no meta-data bundle, the key is absent, or the package
     * lookup fails.
     */
    public static String getMetaDataString(Context context, String key) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                return applicationInfo.metaData.getString(key);
            }
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
