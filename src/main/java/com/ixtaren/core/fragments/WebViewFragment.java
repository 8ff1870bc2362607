/*
 * Shows a WebView screen that opens either a URL or an HTML string from the fragment arguments,
 * and can set cookies for the URL's scheme and host before the first load. onCreateView inflates
 * the layout named by assertUiReady and configures the view through assertEnsureUi.
 * onActivityCreated then reads the arguments, sets the cookies, starts the load and marks the
 * screen as loading until FragmentWebViewClient reports the page finished. A photo returned to
 * onActivityResult is kept at a temporary path and confirmed in a dialog before upload, with
 * responseCallback driving the loading state. When the activity finishes, onPause removes the
 * oauth_token cookie, blanks the page and deletes the temporary photo.
 */
package com.ixtaren.core.fragments;

import com.ixtaren.core.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.core.Styles;
import com.ixtaren.core.api.AppVersion;
import com.ixtaren.core.api.PhotoUploadPayload;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.FullSizeImageFragmentUserAvatar;
import com.ixtaren.common.app.support.SessionManager;
import com.ixtaren.core.network.ErrorResolver;
import com.ixtaren.core.settings.ClientCredentials;
import com.ixtaren.common.app.AlertDialogFragment;
import com.ixtaren.common.app.support.DialogPresenter;
import com.ixtaren.core.util.CookieUtils;
import com.ixtaren.core.util.DialogHelper;
import com.ixtaren.core.util.FileUtils;
import com.ixtaren.core.Logger;
import com.ixtaren.core.logging.SystemLogger;
import com.ixtaren.core.util.PhotoResult;
import com.ixtaren.core.util.WebViewCallbacks;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class WebViewFragment extends BaseFragment implements WebViewCallbacks {

    static final String logTag = WebViewFragment.class.getSimpleName();

    /**
     * Each key is prefixed with the fully qualified class name, which keeps it apart from keys
     * that other components put into the same Bundle.
     */
    public static final String EXTRA_URL              = WebViewFragment.class.getName() + ".INTENT_EXTRA_URL";
    public static final String EXTRA_WANT_HEADER      = WebViewFragment.class.getName() + ".INTENT_EXTRA_WANT_HEADER";
    /**
     * Holds an array of cookie strings of the form name=value, optionally followed by attributes,
     * as built by putCookieParams. Its presence in the arguments decides whether cookies are set
     * at all.
     */
    public static final String EXTRA_COOKIE_PARAMS    = WebViewFragment.class.getName() + ".INTENT_EXTRA_COOKIE_PARAMS";
    public static final String EXTRA_EXIT_ON_BACK_KEY = WebViewFragment.class.getName() + ".INTENT_EXTRA_EXIT_ON_BACK_KEY";
    public static final String EXTRA_TITLE            = WebViewFragment.class.getName() + ".INTENT_EXTRA_TITLE";
    /**
     * Read only when EXTRA_URL is absent, because onActivityCreated checks the URL first.
     */
    public static final String EXTRA_LOCAL_HTML       = WebViewFragment.class.getName() + ".INTENT_EXTRA_LOCAL_HTML";
    /**
     * Defaults to false. It is applied in onActivityCreated, after onViewCreated has applied
     * EXTRA_REFRESH_BUTTON, so this key's result is the one that stays.
     */
    public static final String EXTRA_NO_PULL_TO_REFRESH = WebViewFragment.class.getName() + ".INTENT_EXTRA_NO_PULL_TO_REFRESH";
    public static final String EXTRA_REFRESH_BUTTON = WebViewFragment.class.getName() + ".INTENT_EXTRA_REFRESH_BUTTON";

    private WebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set to true once the view is inflated and to false in onDestroyView. getWebView returns null
     * while it is false, even though the webView field is only cleared in onDestroy.
     */
    private boolean viewCreated;
    /**
     * Set to true only after EXTRA_COOKIE_PARAMS has been applied. It gates starting and stopping
     * the cookie sync and the removal of the oauth_token cookie on finish.
     */
    private boolean cookiesSupplied;
    /**
     * Copied from EXTRA_URL and left null when the page comes from EXTRA_LOCAL_HTML.
     */
    private String currentUrl;
    
    /**
     * The path of the last photo that handleCapturedPhoto could read. uploadTempPhoto sends it,
     * and onPause deletes the file once the activity is finishing.
     */
    private String tempPhotoPath;

    private final SystemLogger systemLogger = new SystemLogger();
    
    
    /**
     * A pull gesture reloads the page. The spinner stops when FragmentWebViewClient.onPageFinished
     * calls setProgressVisible(false).
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            WebViewFragment.this.onPrepareUi();
        }
        
    };

    /**
     * Packs three cookies (language preference, session token and app version) into the bundle
     * under EXTRA_COOKIE_PARAMS, for the caller to pass as fragment arguments.
     */
    protected void putCookieParams(Bundle bundle) {
        List<String> cookieParams = new ArrayList<String>();
        cookieParams.add("lang-pref=" + ClientCredentials.getInstance().getLanguage());
        
        // The leading dot on the domain attribute lets the cookie be sent to subdomains, and
        // secure limits it to HTTPS requests.
        cookieParams.add("oauth_token=" + SessionManager.getInstance().getOauthToken() + ";domain=.app.example;secure");
        cookieParams.add("v=" + AppVersion.getVersion(getActivity()) );
        bundle.putStringArray(EXTRA_COOKIE_PARAMS, cookieParams.toArray(new String[] {}));
    }

    protected void putUrl(Bundle bundle, String url) {
        bundle.putString(EXTRA_URL, url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Any WebView left from an earlier call is destroyed before the field is replaced, so the old
     * instance does not stay alive behind the new view.
     */
    @Override
    public View onCreateView( final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        // Clean up existing web view
        if ( webView != null ) {
            webView.destroy();
        }

        // The layout comes from assertUiReady so a subclass can supply its own. It must contain
        // R.id.webview, because assertEnsureUi dereferences webView right away.
        View view = inflater.inflate( assertUiReady(), container, false );
        webView = (WebView) view.findViewById( R.id.webview );

        // This flag is set before assertEnsureUi, so a subclass that calls getWebView from there
        // already gets the view.
        viewCreated = true;

        assertEnsureUi();

        return view;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        // The pull-to-refresh container is optional. Without it there is no pull gesture, and
        // setProgressVisible does nothing.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById( R.id.ptr_layout );
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(isAutoRefreshEnabled());
            swipeRefreshLayout.setOnRefreshListener( refreshListener );
            
            // Because resolveRefs is false, each attribute must hold a color directly rather than
            // a reference to a color resource. tv.data is read after every call because the next
            // call overwrites the shared TypedValue.
            TypedValue tv = new TypedValue();
            Resources.Theme theme = getActivity().getTheme();
            theme.resolveAttribute( R.attr.refreshColor1, tv, false );
            int color1 = tv.data;
            theme.resolveAttribute( R.attr.refreshColor2, tv, false );
            int color2 = tv.data;
            theme.resolveAttribute( R.attr.refreshColor3, tv, false );
            int color3 = tv.data;
            theme.resolveAttribute( R.attr.refreshColor4, tv, false );
            int color4 = tv.data;
            
            swipeRefreshLayout.setColorSchemeColors( color1, color2, color3, color4 );
        }
    }

    @Override
    public void onActivityCreated( Bundle savedState ) {
        super.onActivityCreated( savedState );
        
        Logger.debug( logTag, "onActivityCreated()..." );

        // Steps run in a fixed order: arguments are read, the title is set, cookies are set, then
        // the load starts. This puts the cookies in place before the first request.
        ensureUi();

        if (swipeRefreshLayout != null) {
            // Example: with neither refresh extra set, onViewCreated first disables the layout
            // (EXTRA_REFRESH_BUTTON defaults to false), and this line then enables it (the flag is
            // absent, so its negation is true).
            swipeRefreshLayout.setEnabled( !getArguments().getBoolean(EXTRA_NO_PULL_TO_REFRESH, false) );
        }
        
        // EXTRA_URL wins over EXTRA_LOCAL_HTML. If both are absent, the host activity is finished
        // and nothing is loaded.
        if ( getArguments().getString( EXTRA_URL ) != null ) {
            Logger.debug( logTag, "Loading url: " + getArguments().getString( EXTRA_URL ) );
            currentUrl = getArguments().getString( EXTRA_URL );
        } else if ( getArguments().getString( EXTRA_LOCAL_HTML ) != null ) {
            Logger.debug( logTag, "Loading from input string." );
        }
        else {
            Logger.debug( logTag, "Missing url in intent extras." );
            getActivity().finish();
            return;
        }

        if ( getArguments().containsKey( EXTRA_TITLE ) ) {
            String title = getArguments().getString( EXTRA_TITLE );
            getActivity().setTitle( title );
        }

        if ( getArguments().containsKey( EXTRA_COOKIE_PARAMS ) ) {
            Logger.debug( logTag, "Cookies supplied for url: [" + currentUrl + "]" );
            // createInstance must run before CookieSyncManager.getInstance can be used.
            CookieSyncManager.createInstance( getActivity() );
            
            // Cookies are written here, before loadUrl below, so the first page request already
            // carries them.
            setCookiesForUrl( currentUrl );
            ensureCookieSyncManager();
            CookieSyncManager.getInstance().sync();
            
            cookiesSupplied = true;
        } else {
            Logger.debug( logTag, "No cookies supplied." );
        }

        if ( !TextUtils.isEmpty( currentUrl ) ) {
            loadUrl( currentUrl );
        } else if ( !TextUtils.isEmpty( getArguments().getString( EXTRA_LOCAL_HTML ) ) ) {
            // With a null base URL the HTML has no site origin, so relative links in it do not
            // resolve against any server.
            webView.loadDataWithBaseURL( null, getArguments().getString( EXTRA_LOCAL_HTML ),"text/html", "utf-8", null );
        }

        if ( !getArguments().getBoolean( EXTRA_WANT_HEADER, true ) ) {
            
        }

        // Hides the WebView behind the empty view until onPageFinished calls setLoading(false).
        setLoading(true);

    }

 
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {

        switch ( item.getItemId() ) {

            // The home (up) button is routed through the activity's back handling rather than
            // handled here.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
                
            default:
                return super.onOptionsItemSelected( item );
        }
    }

    protected void setCookiesForUrl( String url ) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie( true );
        
        // must just pass in getScheme and getHost
        try {
            URI uri = new URI( url );
            url = uri.getScheme() + "://" + uri.getHost();
        } catch ( URISyntaxException e ) {
            Logger.debug( logTag, "failed to get domain for url." );
        }
        
        String[] cookieParams = getArguments().getStringArray( EXTRA_COOKIE_PARAMS );
        for ( int i = 0; i < cookieParams.length; i++ ) {
            // Only the cookie name is logged, the value may be a token
            Logger.debug( logTag, "  " + String.valueOf( cookieParams[i] ).split( "=", 2 )[0] );
            cookieManager.setCookie( url, cookieParams[i] );
        }

        // Both log lines report only whether any cookie exists, never the cookie values.
        Logger.debug( logTag, "cookie set for http://app.example : " + ( cookieManager.getCookie( "http://app.example" ) != null ) );
        Logger.debug( logTag, "cookie set for url: " + ( cookieManager.getCookie( currentUrl ) != null ) );
    }

    /**
     * CookieSyncManager.getInstance throws if createInstance has not run yet. Catching that and
     * creating the instance means later getInstance calls succeed.
     */
    private void ensureCookieSyncManager() {
        try {
            CookieSyncManager.getInstance();
        } catch ( Exception e ) {
            CookieSyncManager.createInstance( getActivity() );
        }
    }
    
    /**
     * Every load of a URL goes through this method, so a subclass can intercept it.
     */
    void loadUrl( String url ) {
        webView.loadUrl( url );
    }

    /**
     * The page's client: logs the loads, and a finished page ends the refresh spinner and the
     * loading state. Screens that handle their own links extend it.
     */
    protected class FragmentWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted( WebView view, String url, Bitmap favicon ) {
            super.onPageStarted( view, url, favicon );

            Logger.info( logTag, "onPageStart: " + url );
        }

        @Override
        public void onPageFinished( WebView view, String url ) {
            super.onPageFinished( view, url );

            Logger.info( logTag, "onPageFinished: " + url );

            setProgressVisible( false );

            setLoading(false);
        }
    }

    /**
     * The URL the page was opened at (EXTRA_URL).
     */
    protected String getStartUrl() {
        return getArguments() == null ? null : getArguments().getString( EXTRA_URL );
    }

    /**
     * Whether the page can be pinch-zoomed; true unless a screen says otherwise.
     */
    public boolean isPageZoomEnabled() {
        return true;
    }

    /**
     * Recomputes the loading state from the work a screen has under way; screens with their own
     * requests override it.
     */
    public void refreshSharingState() {
    }

    /**
     * Called from onCreateView right after the WebView is found, so webView must already be set.
     * JavaScript and DOM storage are enabled. A wide viewport with overview mode fits the page to
     * the screen. Pinch zoom follows isPageZoomEnabled, while the on-screen zoom buttons stay
     * hidden. Form data and passwords are not saved.
     */
    @SuppressLint("SetJavaScriptEnabled") 
    protected void assertEnsureUi() {
        WebSettings webSettings = webView.getSettings();
        
        webSettings.setJavaScriptEnabled( true );

        webSettings.setBuiltInZoomControls( isPageZoomEnabled() );
        webSettings.setUseWideViewPort( true );
        webSettings.setSaveFormData( false );
        webSettings.setSavePassword( false );
        webSettings.setLoadWithOverviewMode( true );
        webView.getSettings().setDomStorageEnabled( true );
        webSettings.setDisplayZoomControls( false );
        
        webView.setWebViewClient( new FragmentWebViewClient() );

        // Forwards page console output to the log. It also uses the page's title for the activity
        // when no EXTRA_TITLE was given.
        webView.setWebChromeClient( new WebChromeClient() {

            @Override
            public boolean onConsoleMessage( ConsoleMessage consoleMessage ) {
                Logger.info( logTag, consoleMessage.messageLevel() + ": " + consoleMessage.message() + " at line " + consoleMessage.lineNumber() );
                return super.onConsoleMessage( consoleMessage );
            }

            @Override
            public void onReceivedTitle( WebView view, String title ) {
                super.onReceivedTitle( view, title );
                
                // Returns early when the fragment has no arguments, because the title rule below
                // needs to read them.
                if ( getArguments() == null ) {
                    return;
                }

                // ensure a title.
                if ( !getArguments().containsKey( EXTRA_TITLE ) ) {
                    getActivity().setTitle( title );
                }
            }

        });

        webView.setScrollBarStyle( WebView.SCROLLBARS_OUTSIDE_OVERLAY );
        
    }

    @Override
    @SuppressLint("NewApi") 
    public void onPause() {
        super.onPause();
        
        // Pauses the WebView's processing together with the fragment.
        webView.onPause();
        
        // The cleanup in this block runs only when the activity is closing, not on every pause.
        // The session token cookie is removed for the current URL, and the page is replaced by an
        // empty document so its scripts and media stop.
        if ( getActivity().isFinishing() ) {
            if ( cookiesSupplied ) {
                CookieManager cookieManager = CookieManager.getInstance();
                
                CookieUtils.removeCookie(cookieManager, currentUrl, "oauth_token" );
                
                Logger.info(logTag, "Cookie test: " + cookieManager.getCookie( currentUrl ) );
            }
            
            webView.loadData( "<html></html>", "text/html", "utf-8" );
        }

        // Cookie syncing is stopped on every pause and restarted in onResume, but only when
        // cookies were supplied.
        if ( cookiesSupplied ) {
            ensureCookieSyncManager();
            CookieSyncManager.getInstance().stopSync();
        }
        
        // Cleanup temp file if we made one
        if(getActivity().isFinishing() && !TextUtils.isEmpty(tempPhotoPath)) {
            new File(tempPhotoPath).delete();
        }
    }

    @Override
    @SuppressLint("NewApi") 
    public void onResume() {
        // Syncing restarts before the WebView resumes, matching the pause order in reverse.
        if ( cookiesSupplied ) {
            ensureCookieSyncManager();
            CookieSyncManager.getInstance().startSync();
        }

        webView.onResume();

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // From here on getWebView returns null, until the next onCreateView.
        viewCreated = false;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if(webView != null) {
            // Passing true also clears the disk cache, not just memory, before the view is
            // destroyed and the field is cleared.
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch ( requestCode ) {

            // 500 is the request code that showUserAvatar uses. A returned photo updates the
            // session user, and the page is reloaded to show it.
            case 500:
                if ( resultCode == Activity.RESULT_OK ) {
                    if ( data != null ) {
                        Photo photo = data.getParcelableExtra(FullSizeImageFragmentUserAvatar.RESULT_PHOTO);
                        if ( photo != null ) {
                            SessionManager.getInstance().updateUserPhoto( photo );
                            onPrepareUi();
                        }
                    }
                }
                break;
                
            // Every other request code is treated as the result of picking or capturing a photo,
            // which DialogHelper turns into a PhotoResult.
            default:
                handleCapturedPhoto(DialogHelper.getPhotoResult(this, "", false, false, requestCode, resultCode, data));
                break;
        }
    }

    /**
     * goBack and canGoBack2 use webView directly, so they work only between onCreateView and
     * onDestroy.
     */
    public void goBack() {
        webView.goBack();
    }

    public boolean canGoBack2() {
        return webView.canGoBack();
    }

    public WebView getWebView() {
        return viewCreated ? webView : null;
    }

    /**
     * The description of the device that pages of partner sites may be given.
     */
    protected SystemLogger getSystemLogger() {
        return systemLogger;
    }

    @Override
    public void ensureUi() {
        super.ensureUi();
    }

    @Override
    public void onRefresh() {
    }

    /**
     * INVISIBLE rather than GONE keeps the WebView's layout size while the empty view covers it.
     */
    public void setLoading( boolean loading ) {

        if (loading) {
            showEmptyView();
            if ( webView != null ) {
                webView.setVisibility( View.INVISIBLE );
            }
        } else {
            hideEmptyView();
            if ( webView != null ) {
                webView.setVisibility( View.VISIBLE );
            }
        }

    }

    @Override
    public void setProgressVisible( boolean visible ) {
        if ( swipeRefreshLayout != null ) {
            swipeRefreshLayout.setRefreshing( visible );
        }
    }

    /**
     * A subclass may return its own layout. It must contain R.id.webview and may contain
     * R.id.ptr_layout.
     */
    protected int assertUiReady() {
        return R.layout.fragment_webview;
    }
    
    private void openPhotoChooser() {
        // Uses the empty view to announce a finished upload with a checkmark icon. It is called
        // from responseCallback.onSuccess.
        showEmptyMessage( R.string.webview_photo_uploaded, R.drawable.ic_green_checkmark );
    }

    /**
     * Defaults to false. It sets only the first enabled state in onViewCreated, which
     * onActivityCreated then replaces.
     */
    @Override
    public boolean isAutoRefreshEnabled() {
        return getArguments().getBoolean(EXTRA_REFRESH_BUTTON, false);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Brings the progress shown for the screen's own running requests up to date; a subclass that
     * runs requests besides the page load overrides it.
     */
    public void updateProgressBar() {
    }

    /**
     * Whether the screen keeps the default web view behaviour; a subclass that handles its menu
     * and progress itself answers false.
     */
    public boolean usesDefaultBehavior() {
        return true;
    }

    @Override
    public void onPrepareUi() {
        
        // Reloads whatever page is current. Pull-to-refresh, the avatar result and upload success
        // all share this path.
        webView.reload();

    }

    /**
     * Does nothing when there is no user or no user photo. A default avatar gets an explanatory
     * message. Otherwise the full-size avatar screen opens, and its result returns under request
     * code 500.
     */
    private void showUserAvatar() {
        User user = SessionManager.getInstance().getUser();
        Photo avatar = user != null ? user.getPhoto() : null;
        
        if ( avatar == null ) {
            return;
        }
        
        if ( user.isDefaultAvatar() ) {
            DialogHelper.showMessage(this, null, getString(R.string.webview_default_avatar_message) );
        } else {
            Intent intent = FragmentShellActivity.createIntent( getActivity(), FullSizeImageFragmentUserAvatar.class, Styles.FULL_SIZE_IMAGE_THEME );
            intent.putExtra( FullSizeImageFragmentUserAvatar.EXTRA_USER, user );
            startActivityForResult( intent, 500 );
        }
    }

    private void handleCapturedPhoto(PhotoResult photoResult) {
        // Save the temp photo until sent or cleaned up
        if(!TextUtils.isEmpty(photoResult.getPath())) {
            String photoPath = photoResult.getPath();
            
            try {
                // The whole file is read just to check that it is readable. On failure the error
                // is logged and neither the dialog nor the path update happens.
                FileUtils.readBytes(new File(photoPath));
            } catch (Exception e) {
                Logger.error(logTag, "Error reading temp photo.", e);
                return;
            }
            
            // The path is stored before the dialog opens, because the positive button's upload
            // reads tempPhotoPath.
            tempPhotoPath = photoPath;
            showPhotoDialog();
            
            // Only camera captures are copied to the gallery, and only when the preference is on
            // (it defaults to false). A failed copy is logged and does not affect the upload.
            if(SelectPhotoFragment.isCameraTempPath(photoPath)) {
                boolean saveToGallery = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(getString(R.string.preference_save_photos_to_gallery), false);
                if(saveToGallery) {
                    try {
                        CookieUtils.addToGallery(getActivity(), photoPath);
                    } catch (Exception e) {
                        Logger.debug(logTag, "Error saving photo from camera to gallery.");
                    }
                }
            }
        }
    }

    private void showPhotoDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt(AlertDialogFragment.EXTRA_TITLE, R.string.user_details_activity_set_photo_confirm_title);
        bundle.putInt(AlertDialogFragment.EXTRA_MESSAGE, R.string.user_details_activity_set_photo_confirm_message);
        bundle.putInt(AlertDialogFragment.EXTRA_OK, R.string.ok);
        bundle.putInt(AlertDialogFragment.EXTRA_CANCEL, R.string.cancel);
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setArguments(bundle);
        // The positive button uploads the stored photo and the negative button opens the avatar
        // screen. Any other result is ignored.
        dialog.setListener(new DialogPresenter() {

            @Override
            public void onResult( int which, Object data ) {
                switch(which) {
                case DialogInterface.BUTTON_POSITIVE:
                    uploadTempPhoto();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    showUserAvatar();
                    break;
                }
            }
            
        });
        dialog.show(getFragmentManager(), AlertDialogFragment.CLASS_NAME);
    }
    
    /**
     * Results of intents started here come back to onActivityResult. Any code other than 500 goes
     * to photo handling there.
     */
    @Override
    public void launchIntent( Intent intent, int requestCode ) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showError( String url, int responseCode, String errorString ) {
        // The url argument is not used; only the code and the message reach the dialog.
        DialogHelper.showErrorDialog(this, responseCode, errorString);
    }

    /**
     * One shared instance serves every upload, so its request id lets uploadTempPhoto see whether
     * an upload is already pending. onStart and onComplete bracket the loading state.
     */
    private ResponseCallback<UserResponse> responseCallback = new ResponseCallback<UserResponse>() {
        
        @Override
        public void onStart() {
            super.onStart();
            setLoading(true);
        }
        
        @Override
        public void onComplete( boolean success ) {
            super.onComplete( success );
            setLoading(false);
        }

        @Override
        public void onSuccess( UserResponse response ) {
            Logger.info(logTag, "uploadPhoto complete.");
            openPhotoChooser();
            onPrepareUi();
        }

        @Override
        public void onError( String error ) {
            // 0 is passed as the response code because only an error message is available here.
            DialogHelper.showErrorDialog(WebViewFragment.this, 0, error);
        }

        @Override
        public void onParseError( String response ) {
            
        }
    };
    
    private void uploadTempPhoto() {
        // When a request for this callback is still pending, no second upload is submitted.
        boolean handled = ErrorResolver.getInstance().isRequestPending(getActivity(), responseCallback.getRequestId());
        
        if(!handled) {
            byte[] data = null;
            try {
                // The file is read again at send time, so the upload carries the file's current
                // bytes rather than the bytes checked in handleCapturedPhoto.
                data = FileUtils.readBytes(new File(tempPhotoPath));
            } catch (Exception e) {
                Logger.debug(logTag, e.getLocalizedMessage());
            }
            ErrorResolver.getInstance().submit(getActivity(), new PhotoUploadPayload(data), responseCallback );
        }
    }

    
}
