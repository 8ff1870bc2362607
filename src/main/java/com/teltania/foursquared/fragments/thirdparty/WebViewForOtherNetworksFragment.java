/*
 * Hosts the account's sharing-settings web page and links or unlinks Facebook and Twitter for it.
 * onCreate builds the page URL from the fragment arguments, installs a custom web view client and
 * adds a FacebookAuthFragment with no view. The connect, disconnect and permission methods are
 * package-visible, and the web view client and each callback are given this fragment. Each action
 * disables the web view and either runs a Facebook authorization or sends a request whose callback
 * is one of the listener fields; updateSharingState shows progress while any of these runs. When
 * the activity finishes, onPause clears cookies, blanks the page and sends the current settings
 * and linked state in an UpdateUserSettingsRequest.
 */
package com.teltania.foursquared.fragments.thirdparty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.Session;
import com.ixtaren.util.AppLog;
import com.ixtaren.util.LinkedAccounts;
import com.ixtaren.common.api.UpdateUserSettingsRequest;
import com.ixtaren.common.api.FacebookLinkRequest;
import com.ixtaren.common.api.TwitterLinkRequest;
import com.ixtaren.common.app.FacebookAuthFragment;
import com.ixtaren.common.app.TwitterAuthActivity;
import com.ixtaren.common.app.WebViewFragment;
import com.ixtaren.common.app.FacebookAuthCallback;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.EventTracker;
import com.ixtaren.common.location.LocationTracker;
import com.ixtaren.lib.types.SettingsResponse;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.lib.types.multi.TwoResponses;
import com.ixtaren.network.CookieHelper;
import com.ixtaren.network.RequestManager;
import com.teltania.foursquared.PreferenceActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.settings.UserSettings;
import com.teltania.foursquared.util.DisplayUtils;

/**
 * Shows the sharing settings page in a web view, where the account can be linked to other
 * social networks.
 */
public class WebViewForOtherNetworksFragment extends WebViewFragment {

    static final String TAG = WebViewForOtherNetworksFragment.class.getSimpleName();

    /**
     * Argument keys read in onCreate (the show-only flags) and in onActivityCreated (the
     * immediate-connect flags); every flag defaults to false when absent.
     */
    public static final String EXTRA_START_FACEBOOK_CONNECT_IMMEDIATELY =
            "com.example.cityguide" + TAG + ".EXTRA_START_FACEBOOK_CONNECT_IMMEDIATELY";
    public static final String EXTRA_START_TWITTER_CONNECT_IMMEDIATELY =
            "com.example.cityguide" + TAG + ".EXTRA_START_TWITTER_CONNECT_IMMEDIATELY";
    public static final String EXTRA_SHOW_ONLY_FACEBOOK =
            "com.example.cityguide" + TAG + ".EXTRA_SHOW_ONLY_FACEBOOK";
    public static final String EXTRA_SHOW_ONLY_TWITTER =
            "com.example.cityguide" + TAG + ".EXTRA_SHOW_ONLY_TWITTER";

    private FacebookAuthFragment facebookAuthFragment;

    Session facebookSession;

    /**
     * Set on the first onActivityCreated; because the instance is retained, this stops an
     * immediate connect from starting again when the activity is recreated.
     */
    private boolean immediateConnectHandled;

    /**
     * Each callback below holds this fragment; the two unlink listeners' request keys are also
     * what updateSharingState polls.
     */
    private FacebookAuthCallback facebookAuthListener = new ExploreFragmentListener(this);

    private ApiCallback<User> facebookUnlinkListener = new FacebookUnlinkCallback(this);

    private ApiCallback<UserResponse> twitterUnlinkListener = new TwitterUnlinkCallback(this);

    ApiCallback<TwoResponses<UserResponse,SettingsResponse>> settingsListener = new SettingsUpdateCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base page always gets the fixed query flag, and at most one section parameter
        // follows it; Facebook wins when both show-only flags are set, e.g. both true gives
        // ...?listenForEnableFbTimelineSharing=true&section=facebook.
        String url = PreferenceActivity.getWebViewUrl("sharing", false) + "?listenForEnableFbTimelineSharing=true";
        if (getArguments().getBoolean(EXTRA_SHOW_ONLY_FACEBOOK, false)) {
            url += "&section=facebook";
        } else if (getArguments().getBoolean(EXTRA_SHOW_ONLY_TWITTER, false)) {
            url += "&section=twitter";
        }
        // Both setup calls come before super.onCreate; the web view itself is only touched after
        // it.
        doSetup(getArguments(), url);

        setupCookieStuffForArguments(getArguments());

        super.onCreate(savedInstanceState);

        getWebView().setWebViewClient(new OtherNetworksWebViewClient(this));

        // With auto-connect off, authorization starts only from connectFacebook or
        // requestFacebookPermissions, and the results come back through facebookAuthListener.
        facebookAuthFragment = new FacebookAuthFragment();
        facebookAuthFragment.setAuthCallback(facebookAuthListener);
        facebookAuthFragment.setAutoConnect(false);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(facebookAuthFragment, "facebookAuthFragment");
        transaction.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps immediateConnectHandled, the auth fragment reference and
        // the listener objects across configuration changes.
        setRetainInstance(true);
        getActivity().setTitle(R.string.preferences_third_party_title);

        if (immediateConnectHandled) {
            return;
        }
        immediateConnectHandled = true;

        // Facebook takes priority: if both immediate flags are set, Twitter is not started.
        if (getArguments().getBoolean(EXTRA_START_FACEBOOK_CONNECT_IMMEDIATELY, false)) {
            connectFacebook();
        } else if (getArguments().getBoolean(EXTRA_START_TWITTER_CONNECT_IMMEDIATELY, false)) {
            connectTwitter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The teardown runs only when the activity is finishing; a pause for rotation or for
        // another activity keeps the cookies and the page.
        if (getActivity().isFinishing() && getWebView() != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            DisplayUtils.removeCookie(cookieManager, getUrl(), "oauth_token");
            DisplayUtils.removeCookie(cookieManager, getUrl(), "version");
            AppLog.debug(TAG, "Cookie test: " + (cookieManager.getCookie(getUrl()) != null));
            // Loading an empty document replaces the settings page in the web view.
            getWebView().loadData("<html></html>", "text/html", "utf-8");

            // The linked state is sent together with the stored user settings and the last known
            // location; the reply goes to settingsListener.
            boolean isLinkedToFacebook = LinkedAccounts.isFacebookLinked(getActivity());
            boolean isLinkedToTwitter = LinkedAccounts.isTwitterLinked(getActivity());
            RequestManager.getInstance().execute(
                    getActivity(),
                    new UpdateUserSettingsRequest(
                            null,
                            UserSettings.read(getActivity()),
                            LocationTracker.getInstance().getLastLocation(),
                            isLinkedToFacebook,
                            isLinkedToTwitter),
                    settingsListener);
        }
        // Cookie syncing stops on every pause and restarts in onResume, so the two calls stay
        // paired.
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }

    final void clearCookies() {
        CookieHelper.getInstance().updateCookies(CookieManager.getInstance(),
                "http://cityguide.example");
    }

    final void connectFacebook() {
        // Disables the web view, then asks for the full read and publish permission sets; unlike
        // requestFacebookPermissions, it also tracks a connect event.
        getWebView().setEnabled(false);
        String[] fbReadPermissions = getResources().getStringArray(R.array.facebook_all_read_permissions);
        String[] fbPublishPermissions = getResources().getStringArray(R.array.facebook_publish_permissions);
        facebookAuthFragment.authorize(fbReadPermissions, fbPublishPermissions);
        EventTracker.getInstance().trackEvent("thirdparty", "fb", "connect", 0L);
    }

    final void connectTwitter() {
        // Request code 500 identifies the Twitter auth result in onActivityResult()
        startActivityForResult(new Intent(getActivity(), TwitterAuthActivity.class), 500);
        EventTracker.getInstance().trackEvent("thirdparty", "tw", "connect", 0L);
    }

    final void disconnectTwitter() {
        AppLog.info(TAG, "Starting twitter disconnect.");
        // The unlink request carries an empty string as its second argument; its callback's
        // request key lets updateSharingState show progress until it completes.
        getWebView().setEnabled(false);
        RequestManager.getInstance().execute(
                getActivity(),
                new TwitterLinkRequest("unlink", ""),
                twitterUnlinkListener);
        EventTracker.getInstance().trackEvent("thirdparty", "tw", "disconnect", 0L);
    }

    final void disconnectFacebook() {
        AppLog.info(TAG, "Starting facebook disconnect.");
        // Same flow as disconnectTwitter, but the Facebook unlink request takes null as its second
        // argument and its reply goes to facebookUnlinkListener.
        getWebView().setEnabled(false);
        RequestManager.getInstance().execute(
                getActivity(),
                new FacebookLinkRequest("unlink", null),
                facebookUnlinkListener);
        EventTracker.getInstance().trackEvent("thirdparty", "fb", "disconnect", 0L);
    }

    final void requestFacebookPermissions() {
        getWebView().setEnabled(false);
        String[] fbReadPermissions = getResources().getStringArray(R.array.facebook_all_read_permissions);
        String[] fbPublishPermissions = getResources().getStringArray(R.array.facebook_publish_permissions);
        // Without an auth fragment, nothing is requested.
        if (facebookAuthFragment != null) {
            facebookAuthFragment.authorize(fbReadPermissions, fbPublishPermissions);
        }
    }

    @Override
    public boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    public void updateSharingState() {
        super.updateSharingState();
        RequestManager requestManager = RequestManager.getInstance();
        // Progress shows while any of three operations runs: a Facebook authorization, or either
        // unlink request, matched through the callbacks' request keys.
        if (((facebookAuthFragment != null && facebookAuthFragment.isAuthorizing())
                || requestManager.isRunning(getActivity(), facebookUnlinkListener.getRequestKey()))
                || requestManager.isRunning(getActivity(), twitterUnlinkListener.getRequestKey())) {
            setProgressVisible(true);
        } else {
            setProgressVisible(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 500: {
                // The page is reloaded for any result code, including a cancelled sign-in.
                getWebView().reload();
            }
            break;
        }
    }

}
