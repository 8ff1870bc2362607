/*
 * Hosts a WebView in a fragment, set up from its arguments Bundle: a remote URL or an inline HTML
 * string, optional cookies, a title, pull-to-refresh and two optional menu actions. onCreateView
 * inflates and configures the WebView, onViewCreated wires up the SwipeRefreshLayout, and
 * onActivityCreated reads the arguments, installs cookies and starts the first load.
 * FragmentWebViewClient then drives the loading and refresh indicators and sends each link into
 * this view, to another app, or to an internal handler. One internal link starts an avatar change:
 * pick a photo, confirm it in a dialog, upload it, and reload the page on success. Cookie syncing
 * follows onResume and onPause, and when the activity finishes the oauth_token cookie and the
 * pending photo file are removed.
 */
package com.ixtaren.common.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtaren.common.R;
import com.ixtaren.common.api.ApiHelper;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.PhotoEntry;
import com.ixtaren.common.app.support.PhotoPickerHelper;
import com.ixtaren.common.app.support.RequestCallback;
import com.ixtaren.common.app.support.ToastHelper;
import com.ixtaren.common.app.support.SessionManager;
import com.ixtaren.common.util.AndroidUtils;
import com.ixtaren.common.util.PhotoUtils;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.core.Logger;
import com.ixtaren.network.ApiConfig;
import com.ixtaren.network.RequestExecutor;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class WebViewFragment extends BaseFragment {

    private static final String TAG = WebViewFragment.class.getSimpleName();

    /**
     * Every argument key is prefixed with the fully qualified class name, so it cannot collide
     * with other extras in the same Bundle or Intent.
     */
    public static final String INTENT_EXTRA_URL = WebViewFragment.class.getName() + ".INTENT_EXTRA_URL";
    public static final String INTENT_EXTRA_WANT_HEADER = WebViewFragment.class.getName() + ".INTENT_EXTRA_WANT_HEADER";
    public static final String INTENT_EXTRA_COOKIE_PARAMS = WebViewFragment.class.getName() + ".INTENT_EXTRA_COOKIE_PARAMS";
    public static final String INTENT_EXTRA_EXIT_ON_BACK_KEY = WebViewFragment.class.getName() + ".INTENT_EXTRA_EXIT_ON_BACK_KEY";
    public static final String INTENT_EXTRA_TITLE = WebViewFragment.class.getName() + ".INTENT_EXTRA_TITLE";
    public static final String INTENT_EXTRA_LOCAL_HTML = WebViewFragment.class.getName() + ".INTENT_EXTRA_LOCAL_HTML";
    public static final String INTENT_EXTRA_NO_PULL_TO_REFRESH = WebViewFragment.class.getName() + ".INTENT_EXTRA_NO_PULL_TO_REFRESH";
    public static final String INTENT_EXTRA_REFRESH_BUTTON = WebViewFragment.class.getName() + ".INTENT_EXTRA_REFRESH_BUTTON";
    public static final String INTENT_EXTRA_MENU_VENUEID = WebViewFragment.class.getName() + ".INTENT_EXTRA_MENU_VENUEID";
    public static final String INTENT_EXTRA_MENU_SHARE_CONTENT = WebViewFragment.class.getName() + ".INTENT_EXTRA_MENU_SHARE_CONTENT";


    private SwipeRefreshLayout mPtrLayout;
    private WebView mWebView;
    /**
     * True between onCreateView and onDestroyView; getWebView returns null outside that span, even
     * though mWebView itself is only cleared in onDestroy.
     */
    private boolean mViewCreated;
    /**
     * Set only after the argument cookies were installed in onActivityCreated; it gates the sync
     * start and stop in onResume and onPause and the oauth_token removal on finish.
     */
    private boolean mCookiesSet;
    /**
     * Stays null when the content comes from INTENT_EXTRA_LOCAL_HTML instead of a URL.
     */
    private String mUrl;
    /**
     * Path of the picked photo awaiting confirmation and upload; the file is deleted in onPause
     * once the activity is finishing.
     */
    private String pendingPhotoPath;
    private boolean mVenueMenuEnabled;
    private PhotoPickerHelper photoSourceListener;
    private String mMenuShareContent;

    public WebViewFragment() {
    }

    /**
     * Specifies the url in the arguments Bundle.
     */
    protected void putUrl(Bundle argumentBundle, String url) {
        argumentBundle.putString(INTENT_EXTRA_URL, url);
    }

    /**
     * Specifies the cookie param array in the arguments Bundle.
     */
    protected void putCookieParams(Bundle argumentBundle) {
        // Builds four cookie strings: the language preference, the session access token scoped to
        // two domains with the secure flag, and the API version. setCookies later passes each
        // entry unchanged to CookieManager.setCookie. getActivity is used here, so the fragment
        // must be attached when this is called.
        ArrayList<String> cookieParamsList = new ArrayList<String>();
        cookieParamsList.add("lang-pref=" + ApiConfig.getInstance().getLanguage());

        String accessToken = SessionManager.getInstance().getAccessToken();
        cookieParamsList.add("oauth_token=" + accessToken + ";domain=.venues.example;secure");
        cookieParamsList.add("oauth_token=" + accessToken + ";domain=.checkins.example;secure");
        cookieParamsList.add("v=" + ApiHelper.getApiVersion(getActivity()));

        // Stored as a String[] because setCookies reads it back with getStringArray.
        argumentBundle.putStringArray(INTENT_EXTRA_COOKIE_PARAMS, cookieParamsList.toArray(new String[cookieParamsList.size()]));
    }

    /**
     * true shows the base-class loading state and hides the WebView with INVISIBLE, which keeps
     * its layout space; false reverses both. The null checks cover calls made before onCreateView
     * or after onDestroy cleared the field.
     */
    public void setLoading(boolean force) {
        if (force) {
            showLoading();
            if (mWebView != null) {
                mWebView.setVisibility(View.INVISIBLE);
            }
        } else {
            hideLoading();
            if (mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setRefreshing(boolean force) {
        // mPtrLayout is null before onViewCreated, or when the layout has no ptr_layout view.
        if (mPtrLayout != null) {
            mPtrLayout.setRefreshing(force);
        }
    }

    @Override
    public void updateViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The mWebView field survives view recreation, since only onDestroy clears it, so the
        // previous instance is destroyed before a new one is inflated.
        if (mWebView != null) {
            mWebView.destroy();
        }
        // Subclass layouts returned by getLayoutResId must contain R.id.webview; otherwise
        // mWebView is null and configureWebView fails.
        View root = inflater.inflate(getLayoutResId(), container, false);
        mWebView = (WebView) root.findViewById(R.id.webview);
        mViewCreated = true;

        // Configuring here puts the settings and clients in place before onActivityCreated issues
        // the first load.
        configureWebView();
        return root;
    }

    protected int getLayoutResId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPtrLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptr_layout);
        if (mPtrLayout != null) {
            // This initial state comes from INTENT_EXTRA_REFRESH_BUTTON, but onActivityCreated
            // then overwrites it from INTENT_EXTRA_NO_PULL_TO_REFRESH, so the latter decides the
            // final state.
            mPtrLayout.setEnabled(isRefreshEnabled());
            mPtrLayout.setOnRefreshListener(pullToRefreshListener);

            TypedValue swipeColor0 = new TypedValue();
            TypedValue swipeColor1 = new TypedValue();
            TypedValue swipeColor2 = new TypedValue();
            TypedValue swipeColor3 = new TypedValue();
            Resources.Theme theme = getActivity().getTheme();
            // retrieve colors for SwipeRefreshLayout based on current theme
            theme.resolveAttribute(R.attr.swipeRefreshColor0, swipeColor0, false);
            // With resolveRefs false, a reference attribute leaves the referenced color resource
            // id in data, which is what setColorSchemeResources expects.
            theme.resolveAttribute(R.attr.swipeRefreshColor1, swipeColor1, false);
            theme.resolveAttribute(R.attr.swipeRefreshColor2, swipeColor2, false);
            theme.resolveAttribute(R.attr.swipeRefreshColor3, swipeColor3, false);
            mPtrLayout.setColorSchemeResources(swipeColor0.data, swipeColor1.data, swipeColor2.data, swipeColor3.data);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.debug(TAG, "onActivityCreated()...");

        // photoSourceListener is created only here, so onActivityResult and onUpdatePhotoClicked
        // rely on onActivityCreated having run.
        initialize();
        photoSourceListener = new PhotoPickerHelper();

        if (mPtrLayout != null) {
            // The default of false keeps pull-to-refresh enabled unless the caller asks otherwise.
            mPtrLayout.setEnabled(!getArguments().getBoolean(INTENT_EXTRA_NO_PULL_TO_REFRESH, false));
        }

        mMenuShareContent = getArguments().getString(INTENT_EXTRA_MENU_SHARE_CONTENT);

        // A URL takes precedence when both a URL and local HTML are supplied. With neither, the
        // host activity is finished and the title, cookies and menu flags are left unset.
        if (getArguments().getString(INTENT_EXTRA_URL) != null) {
            Logger.debug(TAG, "Loading url: " + getArguments().getString(INTENT_EXTRA_URL));
            mUrl = getArguments().getString(INTENT_EXTRA_URL);
        } else if (getArguments().getString(INTENT_EXTRA_LOCAL_HTML) != null) {
            Logger.debug(TAG, "Loading from input string.");
        } else {
            Logger.debug(TAG, "Missing url in intent extras.");
            getActivity().finish();
            return;
        }

        if (getArguments().containsKey(INTENT_EXTRA_TITLE)) {
            String title = getArguments().getString(INTENT_EXTRA_TITLE);
            getActivity().setTitle(title);
        }

        if (getArguments().containsKey(INTENT_EXTRA_COOKIE_PARAMS)) {
            Logger.debug(TAG, "Cookies supplied for url: [" + mUrl + "]");

            // The legacy CookieSyncManager requires createInstance before getInstance; getInstance
            // throws IllegalStateException otherwise.
            CookieSyncManager.createInstance(getActivity());
            setCookies(mUrl);
            synchronizeCookies();
            // Requests that cookies be persisted before loadUrl below, so the first page request
            // can carry them.
            CookieSyncManager.getInstance().sync();
            mCookiesSet = true;
        } else {
            Logger.debug(TAG, "No cookies supplied.");
        }

        if (!TextUtils.isEmpty(mUrl)) {
            loadUrl(mUrl);
        } else if (!TextUtils.isEmpty(getArguments().getString(INTENT_EXTRA_LOCAL_HTML))) {
            // Passing a null base URL means relative links in the supplied HTML have no base to
            // resolve against.
            mWebView.loadDataWithBaseURL(null, getArguments().getString(INTENT_EXTRA_LOCAL_HTML), "text/html", "utf-8", null);
        }

        if (!getArguments().getBoolean(INTENT_EXTRA_WANT_HEADER, true)) {
        }

        // Only the key's presence matters here: with an empty venue id the menu item still
        // appears, but selecting it does nothing.
        mVenueMenuEnabled = getArguments().containsKey(INTENT_EXTRA_MENU_VENUEID);

        // The WebView stays hidden until onPageFinished or onReceivedError calls
        // setLoading(false).
        setLoading(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (mVenueMenuEnabled) {
            // Item ids 2 and 3 must match the cases handled in onOptionsItemSelected.
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 2, 1, R.string.venue_activity_flag_menu), 0);
        }
        if (!TextUtils.isEmpty(mMenuShareContent)) {
            MenuItem shareItem = menu.add(Menu.NONE, 3, 1, R.string.share);
            shareItem.setIcon(AndroidUtils.getVectorDrawable(getContext(), R.drawable.vector_ic_share));
            MenuItemCompat.setShowAsAction(shareItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // After any of these cases the method still returns the superclass result, so whether the
        // item counts as consumed is left to the base class.
        switch (menuItem.getItemId()) {
            case 2: {
                if (mVenueMenuEnabled) {
                    final String venueId = getArguments().getString(INTENT_EXTRA_MENU_VENUEID);
                    if (!TextUtils.isEmpty(venueId)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.venue_activity_flag_menu);
                        builder.setMessage(R.string.are_you_sure_question);
                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The flag request is submitted without a callback, and the
                                // success toast shows immediately whatever the request's outcome.
                                RequestExecutor.getInstance().execute(ApiHelper.flagVenue(venueId));
                                ToastHelper.getInstance().showToast(R.string.add_venue_activity_edit_venue_success);
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    }
                }
            }
            break;
            case 3:
                // Shares the plain-text content from the arguments through a system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, mMenuShareContent);
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
                break;
            case android.R.id.home:
                // The home/up button behaves exactly like the back key.
                getActivity().onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Set any cookie parameters that were passed in to this fragment.
     */
    protected void setCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        try {
            URI domainUri = new URI(url);
            url = domainUri.getScheme() + "://" + domainUri.getHost();
        } catch (URISyntaxException e) {
            Logger.debug(TAG, "failed to get domain for url.");
        }

        String[] cookieParams = getArguments().getStringArray(INTENT_EXTRA_COOKIE_PARAMS);
        if (cookieParams != null) {
            for (String param : cookieParams) {
                // Entries that carry their own domain attribute declare their own cookie scope
                // within the string passed to setCookie.
                cookieManager.setCookie(url, param);
            }
        }
    }

    private void synchronizeCookies() {
        try {
            // getInstance throws when no instance exists yet; catching that and creating one lets
            // callers go straight on to getInstance().startSync() or stopSync().
            CookieSyncManager.getInstance();
        } catch (java.lang.Exception e) {
            CookieSyncManager.createInstance(getActivity());
        }
    }

    void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void configureWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);

        mWebView.setWebViewClient(new FragmentWebViewClient());
        mWebView.setWebChromeClient(new CustomWebChromeClient());
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        super.onPause();

        // Pauses the WebView together with the fragment; onResume undoes this with
        // mWebView.onResume().
        mWebView.onPause();

        // On finish, the token cookie for mUrl is removed and the view is switched to an empty
        // document, so the current page is no longer displayed.
        if (getActivity().isFinishing()) {
            // clear the oauth_token cookie before exiting
            if (mCookiesSet) {
                CookieManager cookieManager = CookieManager.getInstance();
                AndroidUtils.removeCookie(cookieManager, mUrl, "oauth_token");
                Logger.verbose(TAG, "Cookie test: " + cookieManager.getCookie(mUrl));
            }

            mWebView.loadData("<html></html>", "text/html", "utf-8");
        }

        // stopSync pairs with startSync in onResume; both are guarded so CookieSyncManager is
        // touched only when cookies were installed.
        if (mCookiesSet) {
            synchronizeCookies();
            CookieSyncManager.getInstance().stopSync();
        }

        // The temporary photo is deleted only when the activity is finishing, so a confirmation
        // dialog that survives a pause still finds its file.
        if (getActivity().isFinishing()) {
            if (!TextUtils.isEmpty(pendingPhotoPath)) {
                File tmpFile = new File(pendingPhotoPath);
                if (!tmpFile.delete()) {
                    Logger.warn(TAG, "temp file could not be deleted");
                }
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        // Cookie syncing restarts before the WebView resumes, so requests issued on resume see
        // current cookies.
        if (mCookiesSet) {
            synchronizeCookies();
            CookieSyncManager.getInstance().startSync();
        }
        mWebView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // From here on getWebView returns null, while the WebView object itself lives until
        // onDestroy or the next onCreateView.
        mViewCreated = false;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // clearCache(true) also deletes the disk cache. Nulling the field afterwards makes
        // setLoading and onCreateView skip it.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 500 is the request code onUpdatePhotoClicked uses to open the full-size avatar
            // screen. A returned Photo is stored in the session and the page is reloaded to show
            // it.
            case 500:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Photo newPhoto = data.getParcelableExtra(FullSizeImageFragmentUserAvatar.RESULT_PHOTO);
                    if (newPhoto != null) {
                        SessionManager.getInstance().setPhoto(newPhoto);
                        refresh();
                    }
                }
                break;
            default:
                // Any other code is handled only if PhotoPickerHelper recognizes it. Crop and
                // multi-select are turned off and the caption is blanked before the result is
                // parsed, and onPhotosPicked then accepts only a single entry.
                if (PhotoPickerHelper.isPhotoRequestCode(requestCode)) {
                    photoSourceListener.setCropEnabled(false);
                    photoSourceListener.setMultiSelectEnabled(false);
                    photoSourceListener.setCaption("");
                    onPhotosPicked(photoSourceListener.handleActivityResult(getActivity(), requestCode, resultCode, data));
                }
                break;
        }
    }

    public void goBack() {
        // Moves back in the WebView history; callers are expected to check canGoBack first and
        // must call this only while mWebView is non-null.
        mWebView.goBack();
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    protected String getUrl() {
        return mUrl;
    }

    public WebView getWebView() {
        // Exposes the view only while it is attached to the fragment, so callers must handle null.
        return mViewCreated ? mWebView : null;
    }

    @Override
    public boolean isRefreshEnabled() {
        // The refresh button is off unless the arguments explicitly enable it.
        return getArguments().getBoolean(INTENT_EXTRA_REFRESH_BUTTON, false);
    }

    @Override
    public void refresh() {
        // Shared reload used by pull-to-refresh, the avatar screen result and a successful photo
        // upload.
        mWebView.reload();
    }

    private void showUnavailableError() {
        // Replaces the content with an empty-state message and image when a page load fails.
        showEmptyState(R.string.profile_webview_unavailable, R.drawable.explore_error_large);
    }

    protected static class CustomWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    public class FragmentWebViewClient extends WebViewClient {
        protected FragmentWebViewClient() {
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                                              String host, String realm) {
            // HTTP authentication challenges are passed on to HttpAuthManager together with the
            // handler, which proceeds or cancels the request.
            HttpAuthManager.getInstance().handleAuthRequest(handler);
        }

        /**
         * This returns true on every path, so the WebView never navigates by itself; ordinary http
         * and https links are loaded explicitly through view.loadUrl below.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // internal urls
            if (url != null) {
                // A string switch uses equals, so these internal URLs match only exactly, with no
                // query or fragment. The two help URLs are swallowed, and the photo URL starts the
                // avatar flow.
                switch (url) {
                    case "http://_internal/help/android/geolocation":
                    case "http://_internal/help/android/email":
                        return true;

                    case "http://_internal/settings/profile/updatePhoto":
                        onUpdatePhotoClicked();
                        return true;
                }
            }

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();

            // URLs with no scheme, or with http or https, stay in the WebView; any other scheme,
            // such as mailto or tel, is handed to another app.
            boolean hasCustomScheme = !(scheme == null || scheme.equals("http") || scheme.equals("https"));
            // Any openInBrowser value other than "0" or "false" triggers an external open,
            // including an empty value.
            boolean openInBrowser = uri.getQueryParameter("openInBrowser") != null && !uri.getQueryParameter("openInBrowser").equals("0") && !uri.getQueryParameter("openInBrowser").equals("false");

            if (openInBrowser) {
                // strip the openInBrowser parameter from the query
                String query = uri.getQuery();
                // The parameter is removed before the URL is handed on; for example, the query
                // "a=1&openInBrowser=1&b=2" loses "openInBrowser=1&" and becomes "a=1&b=2".
                String param = "openInBrowser=[^&]*";
                String paramRegex = param + "&?";
                String paramRegexStart = "&?" + param + "$";
                uri = uri.buildUpon().query(query.replaceAll(paramRegex, "").replaceAll(paramRegexStart, "")).build();
            }
            if (hasCustomScheme || openInBrowser) {
                // Handle custom schemes and explicit opening in the system browser
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // If no app can handle the intent, the failure is only logged, and because true is
                // still returned the WebView stays on its current page.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.debug(TAG, "No activity found to handle url.");
                }
            } else {
                // Opens in this WebView, not in the system Browser app.
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The refresh spinner starts on every page start, including navigation inside the
            // view.
            super.onPageStarted(view, url, favicon);
            setRefreshing(true);
            Logger.verbose(TAG, "onPageStarted(): " + url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Logger.verbose(TAG, "onLoadResource(): " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clears the spinner and ends the loading state, revealing the WebView that
            // setLoading(true) hid in onActivityCreated.
            setRefreshing(false);
            setLoading(false);
            Logger.verbose(TAG, "onPageFinished(): " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A failed load also ends the loading state, then shows the unavailable message
            // instead of the page.
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.verbose(TAG, "onReceivedError(): errorCode=" + errorCode);
            setLoading(false);
            showUnavailableError();
        }
    }

    private void onUpdatePhotoClicked() {
        // Acts only when the session has a user with a photo. A default avatar opens the photo
        // source dialog directly; otherwise the full-size avatar screen opens with request code
        // 500, which onActivityResult handles.
        User user = SessionManager.getInstance().getUser();
        Photo photo = user != null ? user.getPhoto() : null;
        if (photo != null) {
            // default avatars go straight to choosing a new photo
            if (user.isDefaultAvatar()) {
                photoSourceListener.showPhotoSourceDialog(getActivity(), this, getString(R.string.full_size_image_activity_choose_new_photo), false);
            } else {
                Intent intent = FragmentShellActivity.createIntent(getActivity(), FullSizeImageFragmentUserAvatar.class, R.style.Theme_Foursquare_Photo);
                intent.putExtra(FullSizeImageFragmentUserAvatar.EXTRA_USER, user);
                startActivityForResult(intent, 500);
            }
        }
    }

    private void onPhotosPicked(List<PhotoEntry> photoEntries) {
        // Requires exactly one entry with a non-empty path. The path is kept in pendingPhotoPath
        // so uploadPhoto can use it once the dialog is confirmed.
        if (photoEntries != null && photoEntries.size() == 1 && !TextUtils.isEmpty(photoEntries.get(0).getPath())) {
            String photoPath = photoEntries.get(0).getPath();
            pendingPhotoPath = photoPath;
            showSetPhotoConfirmDialog();

            // Camera photos are copied to the gallery only when the user preference is set; a
            // failed copy is logged and does not stop the upload flow.
            if (PhotoUtils.isCameraPhoto(photoPath)
                    && PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(getString(R.string.preference_save_photos_to_gallery), false)) {
                try {
                    PhotoUtils.saveToGallery(getActivity(), photoPath);
                } catch (Exception ex) {
                    Logger.debug(TAG, "Error saving photo from camera to gallery.");
                }
            }
        }
    }

    /**
     * Only the positive button starts the upload. On cancel the photo is not uploaded, and
     * pendingPhotoPath is deleted later when the activity finishes.
     */
    private void showSetPhotoConfirmDialog() {
        final Bundle args = new Bundle();
        args.putInt(AlertDialogFragment.EXTRA_TITLE, R.string.user_details_activity_set_photo_confirm_title);
        args.putInt(AlertDialogFragment.EXTRA_MESSAGE, R.string.user_details_activity_set_photo_confirm_message);
        args.putInt(AlertDialogFragment.EXTRA_OK, R.string.ok);
        args.putInt(AlertDialogFragment.EXTRA_CANCEL, R.string.cancel);

        AlertDialogFragment alertDialog = new AlertDialogFragment();
        alertDialog.setArguments(args);
        alertDialog.setListener(new AlertDialogListener() {
            @Override
            public void onButtonClicked(int which, Object data) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    uploadPhoto();
                }
            }
        });
        alertDialog.show(getFragmentManager(), AlertDialogFragment.CLASS_NAME);
    }

    private void uploadPhoto() {
        // Skips the submit while a request with the callback's id is already running, so repeated
        // confirmations do not start duplicate uploads.
        if (!RequestExecutor.getInstance().isRunning(uploadPhotoCallback.getRequestId())) {
            RequestExecutor.getInstance().submit(new ApiRequests.PhotoUploadRequest(new File(pendingPhotoPath)), uploadPhotoCallback);
        }
    }

    /**
     * Failure and error only call updateViews, which is empty in this class. Success with a user
     * updates the session photo and reloads the page so it shows the new avatar.
     */
    private RequestCallback<UserResponse> uploadPhotoCallback = new RequestCallback<UserResponse>() {
        @Override
        public void onFail(String message) {
            WebViewFragment.this.updateViews();
        }

        @Override
        public void onError(String message) {
            WebViewFragment.this.updateViews();
        }

        @Override
        public void onSuccess(UserResponse result) {
            User user = (result == null) ? null : result.getUser();

            if (user != null) {
                SessionManager.getInstance().setPhoto(user.getPhoto());
                WebViewFragment.this.refresh();
            }
        }

        @Override
        public Context getContext() {
            // Supplies the hosting activity as the callback's context; it is null once the
            // fragment is detached.
            return getActivity();
        }
    };

    /**
     * Pull-to-refresh reloads the page; the spinner is cleared again by onPageFinished.
     */
    private SwipeRefreshLayout.OnRefreshListener pullToRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            WebViewFragment.this.refresh();
        }
    };
}
