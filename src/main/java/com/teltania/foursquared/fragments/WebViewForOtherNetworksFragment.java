/*
 * Hosts the sharing-settings web page and turns its internal action links into native Facebook and
 * Twitter connect and unlink flows. onCreate builds the start URL from the section flags, stores
 * it with cookie parameters in the arguments and adds a view-less FacebookAuthFragment.
 * onViewCreated then installs SharingWebViewClient to intercept the internal links. Each action
 * disables the web view, and the auth listener, onActivityResult or an ApiClient callback later
 * reloads the page. Most of these also re-fetch the user and settings into CurrentUserHolder
 * through settingsCallback. refreshSharingState shows loading while the auth fragment or either
 * unlink request runs, and onPause cleans cookies up when the activity finishes.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.support.v4.app.FragmentTransaction;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.ixtaren.common.R;
import com.ixtaren.common.api.batch.UserAndSettingsRequest;
import com.ixtaren.common.api.users.FacebookLinkRequest;
import com.ixtaren.common.api.users.TwitterLinkRequest;
import com.ixtaren.common.app.FacebookAuthFragment;
import com.ixtaren.common.app.TwitterAuthActivity;
import com.ixtaren.core.fragments.WebViewFragment;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.SettingsResponse;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.lib.types.multi.TwoResponses;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.CookieHelper;
import com.ixtaren.core.ConnectivityUtils;
import com.ixtaren.core.Logger;
import com.ixtaren.location.LocationTracker;
import com.teltania.foursquared.PreferenceActivity;
import com.teltania.foursquared.util.EntitySpanFactory;

public class WebViewForOtherNetworksFragment extends WebViewFragment {

    private static final String LOG_TAG = WebViewForOtherNetworksFragment.class.getSimpleName();

    /**
     * The keys join the package string and the simple class name with no separator, e.g.
     * "com.teltania.foursquaredWebViewForOtherNetworksFragment.EXTRA_START_FACEBOOK_CONNECT_IMMEDIATELY";
     * onActivityResult reads the two start flags once.
     */
    public static final String EXTRA_START_FACEBOOK_CONNECT_IMMEDIATELY =
            "com.teltania.foursquared" + LOG_TAG
                    + ".EXTRA_START_FACEBOOK_CONNECT_IMMEDIATELY";

    public static final String EXTRA_START_TWITTER_CONNECT_IMMEDIATELY =
            "com.teltania.foursquared" + LOG_TAG
                    + ".EXTRA_START_TWITTER_CONNECT_IMMEDIATELY";

    /**
     * Read in onCreate to append a section parameter to the start URL.
     */
    public static final String EXTRA_SHOW_ONLY_FACEBOOK = "com.teltania.foursquared" + LOG_TAG
            + ".EXTRA_SHOW_ONLY_FACEBOOK";

    public static final String EXTRA_SHOW_ONLY_TWITTER = "com.teltania.foursquared" + LOG_TAG
            + ".EXTRA_SHOW_ONLY_TWITTER";

    private FacebookAuthFragment mFacebookAuthFragment;

    /**
     * Makes the immediate-connect flags act once per instance; because of setRetainInstance(true)
     * the field survives activity recreation, so a rotation does not start the flow again.
     */
    private boolean immediateConnectHandled;
    
    private FacebookAuthFragment.AuthListener mFacebookAuthListener = 
        new FacebookAuthFragment.AuthListener() {
        
        @Override
        public void onFailure() {
            // Runs again after the auth attempt ends, so the loading indicator is recomputed.
            refreshSharingState();
            // The view can be gone if the result arrives after it was destroyed; the reload also
            // re-enables the page that connectFacebook or enableFacebookTimeline disabled.
            if (getWebView() != null) {
                getWebView().loadUrl(getStartUrl());
                getWebView().setEnabled(true);
            }
        }

        @Override
        public void onSuccess2() {
            refreshSharingState();

            if (getWebView() != null) {
                // The start URL already has a query string, so "&" appends. Example:
                // ...?listenForEnableFbTimelineSharing=true&section=facebook&enable=facebook.
                getWebView().loadUrl(getStartUrl() + "&enable=facebook");
                getWebView().setEnabled(true);
            }

            // The user and settings are re-fetched only while the fragment is attached, since
            // every argument is read from the activity.
            if (getActivity() != null) {
                boolean hasConnectivity = ConnectivityUtils.hasConnectivity(getActivity());
                boolean hasWifi = ConnectivityUtils.isOnWifi(getActivity());
                ApiClient.getInstance().submit(new UserAndSettingsRequest(
                        GlobalPrefs.getUserId(getActivity()),
                        LocationTracker.getInstance().getLastLocation(),
                        hasConnectivity,
                        hasWifi), settingsCallback);
            }
        }
    };

    /**
     * Handles the unlink request sent by disconnectFacebook; refreshSharingState checks this
     * callback's request id, so start and finish both update the loading state.
     */
    private ApiCallback<User> facebookDisconnectCallback = new ApiCallback<User>() {
        @Override
        public void onRequestStarted(String requestId) {
            refreshSharingState();
        }

        @Override
        public void onRequestFinished(String requestId) {
            refreshSharingState();
        }

        @Override
        public void onSuccess(User result) {
            // Has CookieHelper apply its cookies to the CookieManager for the app host before the
            // page reloads.
            syncCookies();

            // We're finished disconnecting. Reload the WebView.
            getWebView().loadUrl(getStartUrl());
            getWebView().setEnabled(true);

            if (AccessToken.getCurrentAccessToken() != null) {
                // Drop the Facebook session that is still held locally.
                LoginManager.getInstance().logOut();
            }

            // Re-fetch the user and the settings.
            boolean hasConnectivity = ConnectivityUtils.hasConnectivity(getActivity());;
            boolean hasWifi = ConnectivityUtils.isOnWifi(getActivity());;
            ApiClient.getInstance().submit(new UserAndSettingsRequest(
                    GlobalPrefs.getUserId(getActivity()),
                    LocationTracker.getInstance().getLastLocation(),
                    hasConnectivity,
                    hasWifi), settingsCallback);
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    /**
     * Handles the unlink request sent by disconnectTwitter; its request id is one of the ones
     * refreshSharingState checks.
     */
    private ApiCallback<UserResponse> twitterDisconnectCallback = new ApiCallback<UserResponse>() {
        @Override
        public void onRequestStarted(String requestId) {
            refreshSharingState();
        }

        @Override
        public void onRequestFinished(String requestId) {
            refreshSharingState();
        }

        @Override
        public void onSuccess(UserResponse result) {
            // Returns early when the response or its user is null, with no reload and no re-fetch,
            // so the web view stays disabled.
            if (!(result != null && result.getUser() != null)) {
                return;
            }

            // We're finished disconnecting. Reload the WebView.
            getWebView().loadUrl(getStartUrl());
            getWebView().setEnabled(true);

            // Re-fetch the user and the settings.
            boolean hasConnectivity = ConnectivityUtils.hasConnectivity(getActivity());;
            boolean hasWifi = ConnectivityUtils.isOnWifi(getActivity());;
            ApiClient.getInstance().submit(new UserAndSettingsRequest(
                    GlobalPrefs.getUserId(getActivity()),
                    LocationTracker.getInstance().getLastLocation(),
                    hasConnectivity,
                    hasWifi), settingsCallback);
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    /**
     * Shared by every re-fetch in this class; it stores the fetched user and settings into
     * CurrentUserHolder.
     */
    private ApiCallback<TwoResponses<UserResponse, SettingsResponse>> settingsCallback =
            new ApiCallback<TwoResponses<UserResponse, SettingsResponse>>() {

        @Override
        public void onRequestStarted(String requestId) {
            refreshSharingState();
        }

        @Override
        public void onRequestFinished(String requestId) {
            refreshSharingState();
        }

        @Override
        public void onSuccess(TwoResponses<UserResponse, SettingsResponse> wrapper) {
            if (wrapper == null) {
                return;
            }

            // Each half is unwrapped on its own, and a null result stores null for that half
            // instead of skipping it; for example, a null user result clears the held user while
            // the settings still update.
            UserResponse responseWithUser = wrapper.getResponse1().getResult();
            User user = responseWithUser == null ? null : responseWithUser.getUser();
            CurrentUserHolder.getInstance().setUser(user);

            SettingsResponse settingsWrapper = wrapper.getResponse2().getResult();
            Settings settings = settingsWrapper == null ? null : settingsWrapper.getSettings();
            CurrentUserHolder.getInstance().setSettings(settings);
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    /**
     * Arguments are required; a null bundle throws at args.getBoolean. The start URL is put into
     * them before super.onCreate; the web view exists only from onCreateView, so its client is set
     * in onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Example: with EXTRA_SHOW_ONLY_FACEBOOK the URL ends
        // "?listenForEnableFbTimelineSharing=true&section=facebook". If both section flags are
        // set, Facebook wins.
        String url = PreferenceActivity.buildDeviceHtmlUrl("sharing", false)
                + "?listenForEnableFbTimelineSharing=true"; 
        Bundle args = getArguments();
        // Only the two section flags change the URL; the immediate-connect flags are left for
        // onActivityCreated.
        if (args.getBoolean(EXTRA_SHOW_ONLY_FACEBOOK, false)) {
            url = url + "&section=facebook";
        } else if (args.getBoolean(EXTRA_SHOW_ONLY_TWITTER, false)) {
            url = url + "&section=twitter";
        }
        putUrl(getArguments(), url);
        putCookieParams(getArguments());
        super.onCreate(savedInstanceState);

        // Added without a container, so the auth fragment has no view; commit is asynchronous, so
        // the fragment attaches after onCreate returns.
        mFacebookAuthFragment = new FacebookAuthFragment();
        mFacebookAuthFragment.setListener(mFacebookAuthListener);
        mFacebookAuthFragment.setUseSessionPermissions(false);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(mFacebookAuthFragment, "facebookAuthFragment");
        ft.commit();
        
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getWebView().setWebViewClient(new SharingWebViewClient());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Retaining keeps this instance, its auth fragment reference and immediateConnectHandled
        // across activity recreation.
        setRetainInstance(true);

        getActivity().setTitle(R.string.preferences_third_party_title);

        if (immediateConnectHandled) {
            return;
        }
        immediateConnectHandled = true;

        Bundle args = getArguments();
        // Facebook takes precedence when both immediate flags are set.
        if (args.getBoolean(EXTRA_START_FACEBOOK_CONNECT_IMMEDIATELY, false)) {
            connectFacebook();
        } else if (args.getBoolean(EXTRA_START_TWITTER_CONNECT_IMMEDIATELY, false)) {
            connectTwitter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The cleanup runs only when the activity is finishing, not on an ordinary pause: two
        // cookies are removed for the start URL, the page is blanked and the user and settings are
        // re-fetched once more.
        if (getActivity().isFinishing()) {
            if (getWebView() != null) {
                CookieManager cookieManager = CookieManager.getInstance();
                EntitySpanFactory.removeCookie(cookieManager, getStartUrl(), "oauth_token");
                EntitySpanFactory.removeCookie(cookieManager, getStartUrl(), "version");
                Logger.error(LOG_TAG, "Cookie test: " + cookieManager.getCookie(getStartUrl()));

                getWebView().loadData("<html></html>", "text/html", "utf-8");

                boolean hasConnectivity = ConnectivityUtils.hasConnectivity(getActivity());;
                boolean hasWifi = ConnectivityUtils.isOnWifi(getActivity());;
                ApiClient.getInstance().submit(new UserAndSettingsRequest(
                        GlobalPrefs.getUserId(getActivity()),
                        LocationTracker.getInstance().getLastLocation(),
                        hasConnectivity,
                        hasWifi), settingsCallback);
            }
        }

        // Cookie syncing stops on every pause and restarts in onResume, so it runs only while the
        // fragment is resumed.
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }

    private void syncCookies() {
        CookieHelper.getInstance().applyCookies(CookieManager.getInstance(), "http://app.example");
    }
    
    private void connectFacebook() {
        // The page stays disabled until the auth listener reloads and re-enables it on success or
        // failure.
        getWebView().setEnabled(false);

        String[] permissions = getResources().getStringArray(R.array.facebook_permissions_read);
        String[] publishPermission = getResources().getStringArray(R.array.facebook_permission_share);
        mFacebookAuthFragment.requestPermissions(permissions, publishPermission);
    }
    
    private void connectTwitter() {
        // Request code 500 is the one onActivityResult matches to reload the page.
        startActivityForResult(new Intent(getActivity(), TwitterAuthActivity.class), 500);
    }

    private void disconnectTwitter() {
        Logger.debug(LOG_TAG, "Starting twitter disconnect.");
        getWebView().setEnabled(false);

        // Unlinks with an empty second argument, where the Facebook unlink passes null;
        // twitterDisconnectCallback completes the flow.
        ApiClient.getInstance().submit(
                new TwitterLinkRequest("unlink", ""),
                twitterDisconnectCallback);
    }

    private void disconnectFacebook() {
        Logger.debug(LOG_TAG, "Starting facebook disconnect.");
        getWebView().setEnabled(false);

        ApiClient.getInstance().submit(
                new FacebookLinkRequest("unlink", null),
                facebookDisconnectCallback);
    }

    /**
     * Makes the same permission request as connectFacebook, but does nothing further when the auth
     * fragment is null.
     */
    private void enableFacebookTimeline() {
        getWebView().setEnabled(false);

        String[] permissions = getResources().getStringArray(R.array.facebook_permissions_read);
        String[] publishPermission = getResources().getStringArray(R.array.facebook_permission_share);
        if (mFacebookAuthFragment != null) {
            mFacebookAuthFragment.requestPermissions(permissions, publishPermission);
        }
    }

    @Override
    public boolean isPageZoomEnabled() {
        return false;
    }

    @Override
    public void refreshSharingState() {
        super.refreshSharingState();

        ApiClient apiClient = ApiClient.getInstance();
        // && binds tighter than ||, so loading shows when the auth fragment exists and is running,
        // or when either unlink request is still running in ApiClient.
        if (mFacebookAuthFragment != null && mFacebookAuthFragment.isRunning()
                || apiClient.isRunning(facebookDisconnectCallback.getRequestId())
                || apiClient.isRunning(twitterDisconnectCallback.getRequestId())) {
            setLoading(true);
        } else {
            setLoading(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 500 is handled, and it reloads the page whatever the result code is.
        switch (requestCode) {
            case (500): {
                getWebView().reload();
                break;
            }
        }
    }

    protected class SharingWebViewClient extends WebViewFragment.FragmentWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL: each known internal action
            // starts its native flow and returns true.
            if (url != null) {
                if (url.equals("http://_internal/settings/sharing/facebookconnect")) {
                    connectFacebook();
                    return true;
                } else if (url.equals("http://_internal/settings/sharing/facebookdisconnect")) {
                    disconnectFacebook();
                    return true;
                } else if (url.equals("http://_internal/settings/sharing/enablefacebooktimeline")) {
                    enableFacebookTimeline();
                    return true;
                } else if (url.equals("http://_internal/settings/sharing/twitterconnect")) {
                    connectTwitter();
                    return true;
                } else if (url.equals("http://_internal/settings/sharing/twitterdisconnect")) {
                    disconnectTwitter();
                    return true;
                } else if (url.startsWith("http://_internal")) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
			super.onPageStarted(webView, url, favicon);
			// Page start and page finish both rerun refreshSharingState.
			refreshSharingState();
            Logger.debug(LOG_TAG, "onPageStarted(): " + url);
		}

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
            Logger.debug(LOG_TAG, "onLoadResource(): " + url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
			refreshSharingState();
            Logger.debug(LOG_TAG, "onPageFinished(): " + url);
		}
    }
}
