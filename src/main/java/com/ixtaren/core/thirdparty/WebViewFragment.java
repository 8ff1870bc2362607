/*
 * Shows a WebView that loads either a URL or an inline HTML string taken from the fragment
 * arguments, optionally setting cookies for that URL first. onCreateView inflates the layout and
 * configures the WebView. onActivityCreated then reads the arguments, sets the title, installs
 * cookies, loads the content and shows it. cookiesSupplied is set only when cookie params were
 * passed, and it gates starting and stopping cookie sync across pause and resume and dropping the
 * token cookie when the activity finishes. webViewReady makes getWebView return null from
 * onDestroyView until the next onCreateView.
 */
package com.ixtaren.core.thirdparty;

import com.ixtaren.core.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixtaren.core.DrawableIds;
import com.ixtaren.core.app.AppVersion;
import com.ixtaren.common.app.support.SessionManager;
import com.ixtaren.core.config.ClientCredentials;
import com.ixtaren.core.fragments.BaseFragment;
import com.ixtaren.core.util.CookieUtils;
import com.ixtaren.core.Logger;

import java.util.ArrayList;
import java.util.List;

public class WebViewFragment extends BaseFragment {
	static final String TAG9 = WebViewFragment.class.getSimpleName();
	
	/**
	 * Argument keys carry the fully qualified class name as a prefix, so they stay distinct from
	 * other extras in the same Bundle.
	 */
	public static final String EXTRA_URL = WebViewFragment.class.getName() + ".INTENT_EXTRA_URL";
	public static final String EXTRA_WANT_HEADER = WebViewFragment.class.getName() + ".INTENT_EXTRA_WANT_HEADER";
	public static final String EXTRA_COOKIE_PARAMS = WebViewFragment.class.getName() + ".INTENT_EXTRA_COOKIE_PARAMS";
	public static final String EXTRA_EXIT_ON_BACK_KEY = WebViewFragment.class.getName() + ".INTENT_EXTRA_EXIT_ON_BACK_KEY";
	public static final String EXTRA_TITLE = WebViewFragment.class.getName() + ".INTENT_EXTRA_TITLE";
	public static final String EXTRA_LOCAL_HTML = WebViewFragment.class.getName() + ".INTENT_EXTRA_LOCAL_HTML";
	public static final String EXTRA_NO_PULL_TO_REFRESH = WebViewFragment.class.getName() + ".INTENT_EXTRA_NO_PULL_TO_REFRESH";

	private WebView webView;
	private String currentUrl;
	/**
	 * True from onCreateView until onDestroyView; only getWebView reads it.
	 */
	private boolean webViewReady;
	/**
	 * Set only in onActivityCreated when the arguments hold cookie params; onPause and onResume
	 * touch the cookie sync only when it is true.
	 */
	private boolean cookiesSupplied;
	private SwipeRefreshLayout swipeRefreshLayout;
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new WebViewRefreshListener(this);

	/**
	 * Builds three "name=value" cookie strings and stores them as a string array under
	 * EXTRA_COOKIE_PARAMS; syncCookies later sets each one on the loaded URL unchanged.
	 */
	protected void putCookieParams(Bundle extras) {
		List<String> strings = new ArrayList<String>();
		strings.add("lang-pref=" + ClientCredentials.getInstance().getLanguagePreference());
		strings.add("oauth_token=" + SessionManager.getInstance().getOAuthToken() + ";domain=.platform.example;secure");
		strings.add("v=" + AppVersion.getVersion(getActivity()));
		extras.putStringArray(EXTRA_COOKIE_PARAMS, strings.toArray(new String[] {}));
	}

	protected void putUrl(Bundle extras, String url) {
		extras.putString(EXTRA_URL, url);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A WebView kept from an earlier view is destroyed before the new layout replaces the
		// field.
		if (webView != null) {
			webView.destroy();
		}

		View view = inflater.inflate(getLayoutId(), container, false);
		webView = (WebView) view.findViewById(R.id.webView);

		// The flag is raised and the WebView configured before the view is returned, so settings
		// and clients are in place before onActivityCreated loads anything.
		webViewReady = true;
		assertUiReady();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		if(swipeRefreshLayout != null) {
			// Pull-to-refresh follows isAutoRefreshEnabled, which is on unless the arguments opt
			// out; onActivityCreated applies the same value again.
			swipeRefreshLayout.setEnabled(isAutoRefreshEnabled());
			swipeRefreshLayout.setOnRefreshListener(refreshListener);
			
			// One TypedValue is reused, so each colour is copied out of it before the next
			// resolveAttribute call overwrites it.
			TypedValue typedValue = new TypedValue();
			Resources.Theme theme = getActivity().getTheme();
			theme.resolveAttribute(R.attr.refreshColor1, typedValue, false);
			int color1 = typedValue.data;
			
			theme.resolveAttribute(R.attr.refreshColor2, typedValue, false);
			int color2 = typedValue.data;
			
			theme.resolveAttribute(R.attr.refreshColor3, typedValue, false);
			int color3 = typedValue.data;
			
			theme.resolveAttribute(R.attr.refreshColor4, typedValue, false);
			int color4 = typedValue.data;
			
			swipeRefreshLayout.b(color1, color2, color3, color4);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Logger.debug(TAG9, "onActivityCreated()...");
		
		if(swipeRefreshLayout != null) {
			swipeRefreshLayout.setEnabled(isAutoRefreshEnabled());
		}

		// A URL takes precedence over local HTML. With neither present the activity is finished
		// and nothing below runs. getArguments must not be null here.
		if (getArguments().getString(EXTRA_URL) != null) {
			Logger.debug(TAG9, "Loading url: " + getArguments().getString(EXTRA_URL));
			currentUrl = getArguments().getString(EXTRA_URL);
		} else if (getArguments().getString(EXTRA_LOCAL_HTML) != null) {
			Logger.debug(TAG9, "Loading from input string.");
		} else {
			Logger.debug(TAG9, "Missing url in intent extras.");
			getActivity().finish();
			return;
		}

		if (getArguments().containsKey(EXTRA_TITLE)) {
			String title = getArguments().getString(EXTRA_TITLE);
			getActivity().setTitle(title);
		}

		// Cookies are installed before the page loads, so the first request already carries them.
		// createInstance comes first because syncCookies and the sync call rely on a
		// CookieSyncManager existing.
		if (getArguments().containsKey(EXTRA_COOKIE_PARAMS)) {
			Logger.debug(TAG9, "Cookies supplied for url: [" + currentUrl + "]");
			CookieSyncManager.createInstance(getActivity());
			syncCookies(currentUrl);
			ensureCookieSync();
			CookieSyncManager.getInstance().sync();
			cookiesSupplied = true;
		} else {
			Logger.debug(TAG9, "No cookies supplied.");
		}

		// currentUrl is set only from EXTRA_URL, so the inline HTML is loaded only when no URL was
		// given; it is loaded with no base URL.
		if (!TextUtils.isEmpty(currentUrl)) {
			loadUrl(currentUrl);	
		} else if (!TextUtils.isEmpty(getArguments().getString(EXTRA_LOCAL_HTML))) {
			webView.loadDataWithBaseURL(null, getArguments().getString(EXTRA_LOCAL_HTML), "text/html", "utf-8", null);
		}

		if (!getArguments().getBoolean(EXTRA_WANT_HEADER, true)) {

		}
		
		ensureUi2();
		
		setContentVisible(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		
		switch (item.getItemId()) {
		
			// The action bar's home button behaves like the back key.
			case android.R.id.home: {
				getActivity().onBackPressed();
				handled = true;
				break;
			}

			default: {
				handled = super.onOptionsItemSelected(item);
			}
		}

		return handled;
	}

	/**
	 * Only called when EXTRA_COOKIE_PARAMS is present. Each entry is set on url as given; for the
	 * log it is split on "=", so "v=12" logs just "v".
	 */
	protected void syncCookies(String url) {
		CookieManager cm = CookieManager.getInstance();
		cm.setAcceptCookie(true);

		String[] cookieParams = getArguments().getStringArray(EXTRA_COOKIE_PARAMS);
		for (int i = 0; i < cookieParams.length; i++) {
			// log only the cookie name, never its value
			Logger.debug(TAG9, "  " + cookieParams[i].split("=")[0]);
			cm.setCookie(url, cookieParams[i]);
		}

		// Logs only whether a cookie exists for each address, never the cookie contents.
		Logger.debug(TAG9, "cookie for http://platform.example : " + (cm.getCookie("http://platform.example") != null ? "set" : "none"));
		Logger.debug(TAG9, "cookie for url: " + (cm.getCookie(currentUrl) != null ? "set" : "none"));
	}

	/**
	 * CookieSyncManager.getInstance throws when createInstance has not yet been called; the catch
	 * creates the instance so the getInstance calls that follow succeed.
	 */
	private void ensureCookieSync() {
		try {CookieSyncManager.getInstance();} catch (Exception ex) {CookieSyncManager.createInstance(getActivity());}
	}

	void loadUrl(String url) {
		webView.loadUrl(url);
	}

	@SuppressLint("SetJavaScriptEnabled")
	void assertUiReady() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setLoadWithOverviewMode(true);

		settings.setDomStorageEnabled(true);

		webView.setWebViewClient(new WebViewClientImpl(this));
		webView.setWebChromeClient(new InstagramChromeClient(this));

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		super.onPause();

		webView.onPause();

		// Only a finishing activity is cleaned up; a plain pause keeps the page and cookies.
		if(getActivity().isFinishing()) {
			// drop the OAuth token cookie before the page is cleared
			if(cookiesSupplied) {
				CookieManager cm = CookieManager.getInstance();
				CookieUtils.removeCookie(cm, currentUrl, "oauth_token");
				Logger.info(TAG9, "Cookie test: " + cm.getCookie(currentUrl));
			}

			// Replaces the page with an empty document so its content is no longer shown.
			webView.loadData("<html></html>", "text/html", "utf-8");
		}

		// Sync is stopped while paused and restarted in onResume, in both places only when cookies
		// were supplied.
		if (cookiesSupplied) {
			ensureCookieSync();
			CookieSyncManager.getInstance().stopSync();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		// Restarts the cookie sync before the WebView resumes.
		if (cookiesSupplied) {
			ensureCookieSync();
			CookieSyncManager.getInstance().startSync();
		}

		webView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// getWebView returns null from here on; the WebView object itself is released only in
		// onDestroy or replaced by the next onCreateView.
		webViewReady = false;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// clearCache(true) also removes the disk cache. The field is nulled so later null
			// checks see the destroyed view as gone.
			webView.clearCache(true);
			webView.destroy();
			webView = null;
		}

		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Returns null whenever the view hierarchy is not in place, even if the field still holds a
	 * WebView.
	 */
	public WebView getWebView() {
		return webViewReady ? webView : null;
	}

	@Override
	public void ensureUi2() {
		super.ensureUi2();
	}

	@Override
	public void onRefresh() {
		
	}
	
	/**
	 * false shows the empty view and makes the WebView INVISIBLE, so it keeps its layout space.
	 * true does the reverse.
	 */
	public void setContentVisible(boolean visible) {
		if (!visible) {
			showEmptyView();
			if(webView != null) {
				webView.setVisibility(View.INVISIBLE);
			}
		} else {
			hideEmptyView();
			if(webView != null) {
				webView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void setProgressVisible(boolean visible) {
		// Progress is shown through the pull-to-refresh spinner; without that layout it is a
		// no-op.
		if(swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(visible);
		}
	}

	/**
	 * Subclasses may return another layout; it must contain R.id.webView, while
	 * R.id.swipeRefreshLayout is optional.
	 */
	protected int getLayoutId() {
		return R.layout.fragmentWebView;
	}

	final void showLoadError() {
		// Shows the empty view with the load-error message and image.
		showEmptyMessage(R.string.loadErrorMessage, DrawableIds.loadErrorImage);
	}

	final void onRetry() {

	}
	
	@Override
	public boolean isAutoRefreshEnabled() {
		// Pull-to-refresh is on unless EXTRA_NO_PULL_TO_REFRESH is true.
		return !getArguments().getBoolean(EXTRA_NO_PULL_TO_REFRESH, false);
	}
	
	@Override
	public void onPrepareUi() {
		// Reloads the current page; webView must already exist.
		webView.reload();
	}
}
