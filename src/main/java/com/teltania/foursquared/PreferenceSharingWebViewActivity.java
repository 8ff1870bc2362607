package com.teltania.foursquared;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.error.FoursquareException;
import com.teltania.foursquare.types.FoursquareType;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.types.Settings;
import com.teltania.foursquare.types.User;
import com.teltania.foursquared.app.AnalyticsActivity;
import com.teltania.foursquared.preferences.Preferences;
import com.teltania.foursquared.util.NotificationsUtil;
import com.teltania.foursquared.util.PlatformLevel;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.UiUtil;
import com.ixtaren.common.app.TwitterAuthActivity;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.network.AppConfig;
import java.util.Locale;

/**
 * Display a web view that contains foursquare's sharing preferences webpage,
 * with hooks for connecting and disconnecting third party accounts.
 */
public class PreferenceSharingWebViewActivity extends AnalyticsActivity {

    private static final String TAG = "PreferenceSharingWebView";

    /**
     * Request code for TwitterAuthActivity; onActivityResult treats every other request code as a
     * Facebook authorize callback.
     */
    private static final int ACTIVITY_RETURN_CODE_TWITTER = 500;

    /**
     * Appended to the AppConfig web URL in onCreate, so a base of X gives X/device/sharing.html as
     * both the page loaded and the URL the cookies are set for.
     */
    private static final String URL_LOCATION = "/device/sharing.html";

    /**
     * Prefix of any in-page link the client swallows: the four exact URLs below trigger native
     * actions, and any other URL starting with this prefix is blocked with no action.
     */
    private static final String URL_HOOK_PATTERN = "http://_internal";
    private static final String URL_AUTH_HOOK_FACEBOOK = "http://_internal/settings/sharing/facebookconnect";
    private static final String URL_AUTH_HOOK_TWITTER = "http://_internal/settings/sharing/twitterconnect";
    private static final String URL_DISCONNECT_HOOK_FACEBOOK = "http://_internal/settings/sharing/facebookdisconnect";
    private static final String URL_DISCONNECT_HOOK_TWITTER = "http://_internal/settings/sharing/twitterdisconnect";

    /**
     * Permissions requested from the Facebook authorize dialog in startAuthFacebook.
     */
    private static final String FACEBOOK_SIGNUP_PERMISSIONS[] = {
        "offline_access", "publish_stream", "user_checkins", "friends_checkins",
        "user_location", "user_birthday"
    };

    private WebView mWebView;
    private StateHolder mStateHolder;
    /**
     * Full sharing page URL, built once in onCreate; tasks reload it after they finish, and
     * onPause expires cookies against it.
     */
    private String mUrl;

    /**
     * Non-UI state handed across configuration changes; each of the three tracked tasks has a
     * running flag that blocks a second start until the task's onPostExecute clears it.
     */
    static private class StateHolder {

        private boolean mIsRunningTaskLinkFacebook;
        private boolean mIsRunningTaskDisconnectFacebook;
        private boolean mIsRunningTaskDisconnectTwitter;

        private TaskLinkFacebook mTaskLinkFacebook;
        private TaskDisconnectFacebook mTaskDisconnectFacebook;
        private TaskDisconnectTwitter mTaskDisconnectTwitter;

        /**
         * SDK session used for authorize and for authorizeCallback; keeping it here lets an
         * authorize result that arrives after a rotation reach the same object that started the
         * dialog.
         */
        private Facebook mFacebook;

        public StateHolder(String facebookAppId) {
            mIsRunningTaskLinkFacebook = false;
            mIsRunningTaskDisconnectFacebook = false;
            mFacebook = new Facebook(facebookAppId);
            mIsRunningTaskDisconnectTwitter = false;
        }

        public Facebook getFacebook() {
            return mFacebook;
        }

        /**
         * Replaces the Facebook object with a fresh one for the same app id.
         */
        public void resetFacebook() {
            // The app id is read before the old object is dropped, so the fresh instance targets
            // the same Facebook app with none of the old session state.
            String appId = mFacebook.getAppId();
            mFacebook = null;
            mFacebook = new Facebook(appId);
        }

        /**
         * Called with null when the holder is retained and with the new instance in onCreate;
         * while null, each task's onPostExecute skips all UI and preference work.
         */
        public void setActivity(PreferenceSharingWebViewActivity activity) {
            if (mTaskLinkFacebook != null) {
                mTaskLinkFacebook.setActivity(activity);
            }
            if (mTaskDisconnectFacebook != null) {
                mTaskDisconnectFacebook.setActivity(activity);
            }
            if (mTaskDisconnectTwitter != null) {
                mTaskDisconnectTwitter.setActivity(activity);
            }
        }

        /**
         * Ignored while a link is already running; the token comes from the Facebook session after
         * authorize completes.
         */
        public void startTaskLinkFacebook(PreferenceSharingWebViewActivity activity, String fbToken) {
            if (!mIsRunningTaskLinkFacebook) {
                mIsRunningTaskLinkFacebook = true;
                mTaskLinkFacebook = new TaskLinkFacebook(activity, fbToken);
                mTaskLinkFacebook.execute();
            }
        }

        public void startTaskDisconnectFacebook(PreferenceSharingWebViewActivity activity) {
            if (!mIsRunningTaskDisconnectFacebook) {
                mIsRunningTaskDisconnectFacebook = true;
                // The disconnect task builds its own Facebook instance from the app id resource
                // instead of using mFacebook.
                mTaskDisconnectFacebook = new TaskDisconnectFacebook(activity,
                        activity.getString(R.string.facebook_app_id));
                mTaskDisconnectFacebook.execute();
            }
        }

        public void startTaskDisconnectTwitter(PreferenceSharingWebViewActivity activity) {
            if (!mIsRunningTaskDisconnectTwitter) {
                mIsRunningTaskDisconnectTwitter = true;
                mTaskDisconnectTwitter = new TaskDisconnectTwitter(activity);
                mTaskDisconnectTwitter.execute();
            }
        }

        /**
         * Settings refreshes have no running flag and the task is not kept in a field, so
         * setActivity never reaches it and more than one can be in flight.
         */
        private void startTaskSettings(PreferenceSharingWebViewActivity activity) {
            TaskSettings task = new TaskSettings(activity);
            task.execute();
        }

        public boolean getIsRunningTaskLinkFacebook() {
            return mIsRunningTaskLinkFacebook;
        }

        public void setIsRunningTaskLinkFacebook(boolean isRunning) {
            mIsRunningTaskLinkFacebook = isRunning;
        }

        public boolean getIsRunningTaskDisconnectFacebook() {
            return mIsRunningTaskDisconnectFacebook;
        }

        public void setIsRunningTaskDisconnectFacebook(boolean isRunning) {
            mIsRunningTaskDisconnectFacebook = isRunning;
        }

        public boolean getIsRunningTaskDisconnectTwitter() {
            return mIsRunningTaskDisconnectTwitter;
        }

        public void setIsRunningTaskDisconnectTwitter(boolean isRunning) {
            mIsRunningTaskDisconnectTwitter = isRunning;
        }
    }

    /**
     * Reuses a retained StateHolder when there is one so in-flight tasks report to this instance,
     * then configures the WebView, seeds cookies and loads the page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_sharing_webview_activity);

        if (getLastNonConfigurationInstance() != null) {
            mStateHolder = (StateHolder)getLastNonConfigurationInstance();
            mStateHolder.setActivity(this);
        } else {
            mStateHolder = new StateHolder(getString(R.string.facebook_app_id));
        }

        mUrl = AppConfig.getInstance().getWebUrl() + URL_LOCATION;

        mWebView = (WebView)findViewById(R.id.webView);
        // The custom client is what catches the hook URLs; without it those links would be
        // requested as ordinary pages.
        mWebView.setWebViewClient(new EmbeddedWebViewClient());
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        PlatformLevel.platform().setLoadWithOverviewMode(
                webSettings);

        // The sync manager must exist before getInstance is used here and in onPause and onResume;
        // syncing right after setCookie pushes the auth cookies out before loadUrl makes the first
        // request.
        CookieSyncManager.createInstance(this);
        setCookie();
        CookieSyncManager.getInstance().sync();
        mWebView.loadUrl(mUrl);

        // Brings the progress indicator back in line with any task still running from before a
        // rotation.
        ensureUiProgress();
    }

    /**
     * The indicator shows while any of the three tracked tasks runs; settings refreshes do not
     * count. Page start and finish in the client toggle the same indicator on their own, so a page
     * finishing hides it even while a task runs.
     */
    private void ensureUiProgress() {
        if (mStateHolder.getIsRunningTaskLinkFacebook()
                || mStateHolder.getIsRunningTaskDisconnectFacebook()
                || mStateHolder.getIsRunningTaskDisconnectTwitter()) {
            _setProgressBarIndeterminateVisibility(true);
        } else {
            _setProgressBarIndeterminateVisibility(false);
        }
    }

    /**
     * Detaches every tracked task before handing the holder to the next instance, so none of them
     * touches this activity from onPostExecute.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        mStateHolder.setActivity(null);
        return mStateHolder;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only when leaving for good: the oauth_token and version cookies are expired, the page is
        // blanked, and a final settings refresh pulls whatever the user changed on the page.
        if (isFinishing()) {

            CookieManager cookieManager = CookieManager.getInstance();
            UiUtil.expireCookie(cookieManager, mUrl, "oauth_token");
            UiUtil.expireCookie(cookieManager, mUrl, "version");

            mWebView.loadData("<html></html>", "text/html", "utf-8");
            mStateHolder.startTaskSettings(this);
        }
        // Pairs with startSync in onResume so cookie syncing runs only while the activity is in
        // the foreground.
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When the web view has history, back steps back through the embedded page.
                // Otherwise the default handling applies.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    handled = true;
                }
                break;
        }

        // Back reaches the default handling, which finishes the activity, only when the page has
        // no history to step back through.
        return handled || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Twitter result code and data are not inspected; reloading lets the server page show
        // the current link state whatever the outcome.
        switch (requestCode) {
            case ACTIVITY_RETURN_CODE_TWITTER: {
                mWebView.reload();
                break;
            }

            default: {
                // Passes the result to the SDK, which completes the authorize flow and calls the
                // DialogListener set up in startAuthFacebook.
                mStateHolder.getFacebook().authorizeCallback(requestCode, resultCode, data);
                break;
            }
        }
    }

    /**
     * Seeds cookies for mUrl so the page is authenticated as the current user and learns the
     * client user agent, API compatibility version and locale. oauth_token, version and
     * appuseragent are marked secure while v and lang-pref are not, and version and appuseragent
     * carry the same string. Called in onCreate and again after a Facebook disconnect.
     */
    private void setCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(mUrl, "oauth_token=" + CurrentUserHolder.get().getAuthToken() + ";secure");
        cookieManager.setCookie(mUrl, "version="
                + App.getUserAgent(this) + ";secure");
        cookieManager.setCookie(mUrl, "appuseragent="
                + App.getUserAgent(this) + ";secure");
        cookieManager.setCookie(mUrl, "v=" + App.getApiCompatibilityVersion(this));
        cookieManager.setCookie(mUrl, "lang-pref=" + Locale.getDefault().toString());
    }

    private void startAuthFacebook() {
        Log.v("PreferenceSharingWebView", "saf");
        // The page stays disabled for the whole flow; every listener path except onComplete
        // re-enables it, and on completion the link task's onPostExecute does.
        mWebView.setEnabled(false);
        Facebook facebook = mStateHolder.getFacebook();
        facebook.authorize(this, FACEBOOK_SIGNUP_PERMISSIONS, new Facebook.DialogListener() {

            @Override
            public void onComplete(Bundle values) {
                Log.v("PreferenceSharingWebView", "a complete");
                // The token is read from the session object after authorize rather than from the
                // values bundle.
                String fbToken = mStateHolder.getFacebook().getAccessToken();
                mStateHolder.startTaskLinkFacebook(PreferenceSharingWebViewActivity.this, fbToken);
                
            }

            @Override
            public void onFacebookError(FacebookError error) {
                Log.e(TAG, "onFacebookError()..", error);
                mWebView.setEnabled(true);
                Toast.makeText(PreferenceSharingWebViewActivity.this,
                        error.getMessage(), 0).show();
            }

            @Override
            public void onError(DialogError e) {
                Log.e(TAG, "onError()..", e);
                mWebView.setEnabled(true);
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "onCancel()..");
                mWebView.setEnabled(true);
            }

        }, false);
        
        // Logged when the flow starts, as with the other three actions, not when it succeeds.
        logAnalyticsEvent("thirdparty", "fb", "connect", 0);
    }

    private void startDisconnectFacebook() {
        mWebView.setEnabled(false);
        mStateHolder.startTaskDisconnectFacebook(this);
        logAnalyticsEvent("thirdparty", "fb", "disconnect", 0);
    }

    /**
     * Unlike the other actions the page is not disabled; the connection is made in
     * TwitterAuthActivity, and onActivityResult reloads the page when it returns.
     */
    private void startAuthTwitter() {
        Intent intent = new Intent(this, TwitterAuthActivity.class);
        startActivityForResult(intent, ACTIVITY_RETURN_CODE_TWITTER);
        logAnalyticsEvent("thirdparty", "tw", "connect", 0);
    }

    private void startDisconnectTwitter() {
        mWebView.setEnabled(false);
        mStateHolder.startTaskDisconnectTwitter(this);
        logAnalyticsEvent("thirdparty", "tw", "disconnect", 0);
    }

    private class EmbeddedWebViewClient extends WebViewClient {

        /**
         * Returning true stops the WebView from loading the URL. Matching is exact for the four
         * hooks, so a hook URL with a query string or trailing slash falls through to the prefix
         * check and is swallowed with no action. Null and non-hook URLs return false and load
         * normally.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                if (url.equals(URL_AUTH_HOOK_FACEBOOK)) {
                    startAuthFacebook();
                    return true;
                } else if (url.equals(URL_AUTH_HOOK_TWITTER)) {
                    startAuthTwitter();
                    return true;
                } else if (url.equals(URL_DISCONNECT_HOOK_FACEBOOK)) {
                    startDisconnectFacebook();
                    return true;
                } else if (url.equals(URL_DISCONNECT_HOOK_TWITTER)) {
                    startDisconnectTwitter();
                    return true;
                } else if (url.startsWith(URL_HOOK_PATTERN)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The spinner follows page loads directly, whatever the task state.
            _setProgressBarIndeterminateVisibility(true);
        }

        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            _setProgressBarIndeterminateVisibility(false);
        }
    }

    /**
     * Sends the Facebook token to the user link endpoint; any exception, including a non-200 meta
     * code, ends up in mEx and yields a null result.
     */
    private static class TaskLinkFacebook extends AsyncTask<Void, Void, ResponseV2<User>> {

        private PreferenceSharingWebViewActivity mActivity;
        private Exception mEx;
        private String mFbToken;

        public TaskLinkFacebook(PreferenceSharingWebViewActivity activity, String fbToken) {
            mActivity = activity;
            mFbToken = fbToken;
        }

        @Override
        protected void onPreExecute() {
            mActivity.ensureUiProgress();
        }

        @Override
        protected ResponseV2<User> doInBackground(Void... params) {
            ResponseV2<User> response = null;
            try {
                response = FoursquareApi.updateUserLinkFacebook(App.httpInstance(),
                        mFbToken);
                // A non-200 meta code is turned into an exception so it takes the same failure
                // path, carrying the best message from meta for the later toast.
                if (response.getMeta().getCode() != 200) {
                    throw new FoursquareException(StringFormatters.getBestErrorMessage(
                            response.getMeta()));
                }

            } catch (Exception ex) {
                mEx = ex;
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(ResponseV2<User> result) {
            if (mActivity != null) {
                // Only a non-null response body is stored, but the flag reset, reload, re-enable
                // and settings refresh below run on failure too.
                if (result != null && result.getResponse() != null) {
                    // Store the updated user settings to the preferences.
                    SharedPreferences preferences = PreferenceManager
                            .getDefaultSharedPreferences(mActivity);
                    SharedPreferences.Editor editor = preferences.edit();
                    Preferences.storeUser(editor, result.getResponse());
                    editor.commit();
                }

                mActivity.mStateHolder.setIsRunningTaskLinkFacebook(false);
                mActivity.mWebView.loadUrl(mActivity.mUrl);
                mActivity.mWebView.setEnabled(true);
                mActivity.ensureUiProgress();

                // The settings refresh runs even after a failed link, so preferences follow
                // whatever the server now holds.
                mActivity.mStateHolder.startTaskSettings(mActivity);

                if (mEx != null) {
                    NotificationsUtil.ToastReasonForFailure(mActivity, mEx);
                }
            }
        }

        public void setActivity(PreferenceSharingWebViewActivity activity) {
            mActivity = activity;
        }
    }

    /**
     * Unlinks on the server by sending the literal "unlink" in place of a token, then logs out of
     * a local Facebook session; if the unlink fails the logout is skipped. onPostExecute branches
     * on mEx, not on the returned Boolean.
     */
    private static class TaskDisconnectFacebook extends AsyncTask<Void, Void, Boolean> {

        private PreferenceSharingWebViewActivity mActivity;
        private Exception mEx;
        private Facebook mFacebook;

        public TaskDisconnectFacebook(PreferenceSharingWebViewActivity activity,
                String facebookAppId) {
            mActivity = activity;
            mFacebook = new Facebook(facebookAppId);
        }

        @Override
        protected void onPreExecute() {
            mActivity.ensureUiProgress();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Unlink Facebook from the foursquare account.
            try {
                ResponseV2<User> response = FoursquareApi.updateUserLinkFacebook(
                        App.httpInstance(), "unlink");
                if (response.getMeta().getCode() != 200) {
                    throw new FoursquareException(StringFormatters.getBestErrorMessage(
                            response.getMeta()));
                }
            } catch (Exception ex) {
                mEx = ex;
                return false;
            }

            // Log out of Facebook.
            try {
                mFacebook.logout(mActivity);
            } catch (Exception ex) {
                mEx = ex;
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mActivity != null) {
                if (mEx == null) {

                    mActivity.mStateHolder.setIsRunningTaskDisconnectFacebook(false);
                    // Unlike the Twitter path, cookies are seeded again before the reload, and the
                    // shared Facebook object is then replaced so a later connect starts from a
                    // fresh session.
                    mActivity.setCookie();
                    mActivity.mWebView.loadUrl(mActivity.mUrl);
                    mActivity.mWebView.setEnabled(true);
                    mActivity.ensureUiProgress();
                    mActivity.mStateHolder.resetFacebook();

                    mActivity.mStateHolder.startTaskSettings(mActivity);

                } else {
                    // On failure the page is only re-enabled and the reason toasted; it is not
                    // reloaded and no settings refresh runs.
                    mActivity.mStateHolder.setIsRunningTaskDisconnectFacebook(false);
                    mActivity.mWebView.setEnabled(true);
                    mActivity.ensureUiProgress();
                    NotificationsUtil.ToastReasonForFailure(mActivity, mEx);
                }
            }
        }

        public void setActivity(PreferenceSharingWebViewActivity activity) {
            mActivity = activity;
        }
    }

    /**
     * Sends "unlink" with an empty second argument to the Twitter link endpoint; no local session
     * is cleared and cookies are not seeded again.
     */
    private static class TaskDisconnectTwitter extends AsyncTask<Void, Void, Boolean> {

        private PreferenceSharingWebViewActivity mActivity;
        private Exception mEx;

        public TaskDisconnectTwitter(PreferenceSharingWebViewActivity activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            mActivity.ensureUiProgress();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                ResponseV2<User> response = FoursquareApi.updateUserLinkTw(App.httpInstance(),
                        "unlink", "");
                if (response.getMeta().getCode() != 200) {
                    throw new FoursquareException(StringFormatters.getBestErrorMessage(
                            response.getMeta()));
                }

            } catch (Exception ex) {
                mEx = ex;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mActivity != null) {
                if (mEx == null) {
                    mActivity.mStateHolder.setIsRunningTaskDisconnectTwitter(false);

                    mActivity.mWebView.loadUrl(mActivity.mUrl);
                    mActivity.mWebView.setEnabled(true);
                    mActivity.ensureUiProgress();

                    // As with Facebook, the refresh runs only after a successful unlink; the
                    // failure branch below just re-enables the page and toasts the reason.
                    mActivity.mStateHolder.startTaskSettings(mActivity);

                } else {
                    mActivity.mStateHolder.setIsRunningTaskDisconnectTwitter(false);
                    mActivity.mWebView.setEnabled(true);
                    mActivity.ensureUiProgress();
                    NotificationsUtil.ToastReasonForFailure(mActivity, mEx);
                }
            }
        }

        public void setActivity(PreferenceSharingWebViewActivity activity) {
            mActivity = activity;
        }
    }

    /**
     * Fetches the user, then the settings, and returns both as a two-element array with the user
     * at index 0 and the settings at index 1, the order onPostExecute casts them back in. A
     * non-200 code on either call, or any exception, yields null and nothing is stored.
     */
    private static class TaskSettings extends AsyncTask<Void, Void, FoursquareType[]> {

        private PreferenceSharingWebViewActivity mActivity;

        public TaskSettings(PreferenceSharingWebViewActivity activity) {
            mActivity = activity;
        }

        @Override
        protected FoursquareType[] doInBackground(Void... params) {
            FoursquareType[] types = null;
            try {
                // Re-fetch user to pull any state changes.
                ResponseV2<User> responseUser = FoursquareApi.user(App.httpInstance(), null);
                if (responseUser.getMeta().getCode() != 200) {
                    Log.e(TAG, "Error refreshing user.");
                    return null;
                }

                // Re-fetch settings to pull any state changes.
                ResponseV2<Settings> responseSettings = FoursquareApi.settings(App.httpInstance());
                if (responseSettings.getMeta().getCode() != 200) {
                    Log.e(TAG, "Error refreshing settings.");
                    return null;
                }

                types = new FoursquareType[] { responseUser.getResponse(), responseSettings.getResponse() };

            } catch (Exception ex) {
                // Don't worry about it.
            }

            return types;
        }

        @Override
        protected void onPostExecute(FoursquareType[] result) {
            // The activity is the one the task was started with, since it is never reattached; a
            // null result leaves the stored preferences untouched.
            if (mActivity != null && result != null) {
                // Store the updated user settings to the preferences.
                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(mActivity);
                SharedPreferences.Editor editor = prefs.edit();
                Preferences.storeUser(editor, (User)result[0], (Settings)result[1]);
                editor.commit();
            }
        }
    }
}
