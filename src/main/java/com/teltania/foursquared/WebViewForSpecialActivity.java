/*
 * Shows a special's entry page in an embedded WebView and reports the user's progress through the
 * purchase flow to the server. Before loading, the user's auth token is placed in a secure cookie
 * for the entry url. The web view client checks each url it navigates to. An exact match with the
 * purchase url logs "clicked" and arms the abort flag. A full regex match with the exit url logs
 * "complete", shows the purchase-complete overlay and clears the flag. When the activity finishes,
 * the cookie is expired, "abort" is logged if the flag is still set, and the page is blanked;
 * every log call runs as a TaskLogSpecial background task whose result is discarded.
 */
package com.teltania.foursquared;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.FoursquareLocation;
import com.teltania.foursquare.types.Special;
import com.teltania.foursquared.app.AnalyticsActivity;
import com.teltania.foursquared.util.PlatformLevel;
import com.teltania.foursquared.util.UiUtil;

import java.util.regex.Pattern;
import com.ixtaren.common.user.CurrentUserHolder;

/**
 * Simple activity that displays an embedded webview activity used for
 * conversion tracking of Specials.
 *
 */
public class WebViewForSpecialActivity extends AnalyticsActivity {

    private static final String TAG = "WebViewForSpecialActivity";

    private WebView mWebView;
    /**
     * Special taken from the intent; its interaction supplies the entry, purchase and exit urls
     * used throughout.
     */
    private Special mSpecial;
    /**
     * Purchase-complete overlay; hidden at start and shown only by onExitUrl.
     */
    private ViewGroup mEduPurchaseComplete;

    public static final String INTENT_EXTRA_SPECIAL = //
            "com.teltania.foursquared.WebViewForSpecialActivity.INTENT_EXTRA_SPECIAL";

    /**
     * True after the purchase url is reached and before the exit url is; onPause reads it when
     * finishing to decide whether to log an abort.
     */
    private boolean mAbortLoggable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.special_webview_activity);
        mAbortLoggable = false;

        // Create our web view and tweak some of its settings.
        mWebView = (WebView)findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // Wide viewport lets pages lay out at their own declared width rather than the screen
        // width.
        webSettings.setUseWideViewPort(true);
        PlatformLevel.platform().setLoadWithOverviewMode(webSettings);

        mWebView.setWebViewClient(new EmbeddedWebViewClient());
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // A missing extra, a special without an interaction, or an empty entry url each log an
        // error and finish before any page loads.
        if (getIntent().hasExtra(INTENT_EXTRA_SPECIAL)) {
            mSpecial = (Special) getIntent().getParcelableExtra(INTENT_EXTRA_SPECIAL);

            // Ensure we're displaying a special type that's expected.
            if (mSpecial.getInteraction() == null) {
                Log.e(TAG, "Special is missing interaction.");
                finish();
            } else if (TextUtils.isEmpty(mSpecial.getInteraction().getEntryUrl())){
                Log.e(TAG, "Special interaction is incorrectly defined (e).");
                finish();
            } else {
                // Set the oauth token in the cookie cache.
                CookieSyncManager.createInstance(this);
                CookieManager cookieManager = CookieManager.getInstance();
                String oauthToken = CurrentUserHolder.get().getAuthToken();
                // The cookie is scoped to the entry url and marked secure, so the web view sends
                // it only over HTTPS.
                cookieManager.setCookie(
                        mSpecial.getInteraction().getEntryUrl(),
                        "oauth_token="+oauthToken+";secure");
                CookieSyncManager.getInstance().sync();

                // Finally, attempt to load the url into the web view.
                mWebView.loadUrl(mSpecial.getInteraction().getEntryUrl());

                // Create the education version of the purchase complete
                // transparent dialog.
                mEduPurchaseComplete = (ViewGroup)findViewById(R.id.layoutPurchaseComplete);
                mEduPurchaseComplete.setVisibility(View.GONE);

                ViewGroup tmp = (ViewGroup)findViewById(
                        R.id.layoutPurchaseCompleteTransparentFiller);
                // Tapping the transparent area around the pill only hides the overlay, leaving the
                // web page usable.
                tmp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEduPurchaseComplete.setVisibility(View.GONE);
                    }
                });


                tmp = (ViewGroup)findViewById(R.id.layoutPurchaseCompletePill);
                // By the time the pill is visible, onExitUrl has cleared mAbortLoggable, so
                // finishing here logs no abort.
                tmp.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        } else {
            Log.e(TAG, "Missing special parcel in intent extras.");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Save state in this case means we expire out cookie.
        if (isFinishing()) {
            CookieManager cookieManager = CookieManager.getInstance();
            UiUtil.expireCookie(cookieManager, mSpecial.getInteraction().getEntryUrl(), "oauth_token");

            // User aborted if they didn't reach the success url.
            if (mAbortLoggable) {
                // The abort is logged before the page is blanked, so mWebView.getUrl still gives
                // the page the user left from.
                onAborted();
            }

            // Replaces the special's page with an empty document once the activity is exiting.
            mWebView.loadData("<html></html>", "text/html", "utf-8");
        }

        // Paired with startSync in onResume, so cookie syncing runs only while the activity is in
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
        boolean handled;
        // Back first steps through the web view's history; only when there is none does the
        // default behaviour (finishing) apply.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            handled = true;
            mWebView.goBack();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Watches navigation to detect the purchase and exit urls and drives the progress spinner.
     */
    private class EmbeddedWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url != null) {
                // Exact string equality; a url equal to the purchase url is never tested against
                // the exit pattern.
                if (url.equals(mSpecial.getInteraction().getPurchaseUrl())) {
                    onPurchaseUrl(url);
                } else {
                    // Check below should determine if the url will launch
                    // our thank-you page, which signifies a successful purchase.
                    try {
                        // The exit url is a regex and matches() needs the whole url to match, so a
                        // pattern ending in /thanks does not match the same url with a query
                        // string appended.
                        Pattern pattern = Pattern.compile(mSpecial.getInteraction().getExitUrl());
                        if (pattern.matcher(url).matches()) {
                            onExitUrl(url);
                        }
                    } catch (Exception ex){
                        // Pass
                    }
                }
            }

            // Loading the url here and returning true keeps every link inside this web view
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The spinner is shown when a page starts and hidden in onPageFinished.
            WebViewForSpecialActivity.this._setProgressBarIndeterminateVisibility(true);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);


        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            WebViewForSpecialActivity.this._setProgressBarIndeterminateVisibility(false);
        }
    }

    private void onPurchaseUrl(String url) {
        FoursquareLocation location = ((App)  getApplication()).getLocationManager()
            .getCurrentLocationOrDummyOnFail();

        TaskLogSpecial task = new TaskLogSpecial(
            location, mSpecial.getId(), mSpecial.getVenue().getId(),
            TaskLogSpecial.ACTION_CLICKED, null);
        // Each visit to the purchase url logs another "clicked" and re-arms the abort flag.
        task.execute();

        mAbortLoggable = true;
    }

    private void onExitUrl(String url) {
        FoursquareLocation location = ((App)  getApplication()).getLocationManager()
            .getCurrentLocationOrDummyOnFail();
        TaskLogSpecial task = new TaskLogSpecial(
            location, mSpecial.getId(), mSpecial.getVenue().getId(),
            TaskLogSpecial.ACTION_COMPLETE, null);
        task.execute();

        // Showing the overlay and clearing the flag marks the purchase as complete, so finishing
        // afterwards logs no abort.
        mEduPurchaseComplete.setVisibility(View.VISIBLE);
        mAbortLoggable = false;
    }

    private void onAborted() {
        FoursquareLocation location = ((App)  getApplication()).getLocationManager()
            .getCurrentLocationOrDummyOnFail();
        TaskLogSpecial task = new TaskLogSpecial(
            location, mSpecial.getId(), mSpecial.getVenue().getId(),
            TaskLogSpecial.ACTION_ABORT, mWebView.getUrl());
        task.execute();
    }

    /**
     * Fire-and-forget logger holding only copied values, so it keeps no reference to the activity.
     */
    private static class TaskLogSpecial extends AsyncTask<Void, Void, String> {

        public static final String ACTION_CLICKED = "clicked";
        public static final String ACTION_ABORT = "abort";
        public static final String ACTION_COMPLETE = "complete";

        private FoursquareLocation mLocation;
        private String mAction;
        private String mSpecialId;
        private String mVenueId;
        /**
         * Url to report with an abort; null for the other actions.
         */
        private String mUrlAbort;

        public TaskLogSpecial(FoursquareLocation location, String specialId, String venueId,
                String action, String urlAbort) {
            mLocation = location;
            mSpecialId = specialId;
            mVenueId = venueId;
            mAction = action;
            mUrlAbort = urlAbort;
        }

        @Override
        public String doInBackground(Void... params) {
            String response = null;
            try {
                // The response is not used by the caller.
                response = FoursquareApi.logPurchaseFlow(
                        App.httpInstance(),
                        mLocation,
                        mSpecialId,
                        mVenueId,
                        mAction,
                        mUrlAbort);
            } catch (Exception ex) {
                // Drop it.
            }
            // Null when the call throws; the returned response is never read.
            return response;
        }
    }
}
