/*
 * Shows a plugin's web pages inside the web-view base fragment. onCreate builds a PluginState from
 * the plugin type, plugin and checkin id in the arguments, and ensureUi and loadUrl later read it
 * for the title, the per-plugin database path, the plugin button and the query parameters.
 * assertUiReady supplies the layout and assertEnsureUi configures the WebView settings and
 * clients. Every URL passes through loadUrl, which adds flags and the checkin callback before
 * delegating. The back and forward buttons are enabled from the WebView history in
 * ensureCookieSyncManager.
 */
package com.ixtaren.core.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageButton;

import com.ixtaren.core.R;
import com.ixtaren.core.Logger;
import com.ixtaren.lib.types.Plugin;
import com.ixtaren.lib.types.PluginType;

public class WebViewForPluginsFragment extends WebViewFragment {
	
	public static final String TAG5 = WebViewForPluginsFragment.class.getSimpleName();
	
	public static final String EXTRA_CHECKIN_ID = WebViewForPluginsFragment.class.getName()
			+ ".INTENT_EXTRA_CHECKIN_ID";
	public static final String EXTRA_PLUGIN_PARCEL = WebViewForPluginsFragment.class.getName()
			+ ".INTENT_EXTRA_PLUGIN_PARCEL";
	public static final String EXTRA_PLUGIN = WebViewForPluginsFragment.class.getName()
			+ ".INTENT_EXTRA_PLUGIN";
	
	PluginState pluginState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is used without a null check, so this fragment must be created with an
		// arguments bundle.
		PluginType pluginType = (PluginType) getArguments().getParcelable(EXTRA_PLUGIN_PARCEL);
		Plugin plugin = (Plugin) getArguments().getParcelable(EXTRA_PLUGIN);
		String checkinId = getArguments().getString(EXTRA_CHECKIN_ID);
		Logger.info(TAG5, "Opening plugin webview for checkin " + checkinId);
		pluginState = new PluginState(this, pluginType, plugin, checkinId);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ensureUi();
	}

	public boolean hasRefreshAction() {
		return false;
	}
	
	@Override
	protected int assertUiReady() {
		return R.layout.fragment_webview_plugins;
	}

	@Override
	protected void assertEnsureUi() {
		final WebSettings settings = getWebView().getSettings();

		// Plugin pages get JavaScript, DOM storage and databases enabled, while form data and
		// passwords are not saved.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setUseWideViewPort(true);

		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		
		settings.setLoadWithOverviewMode(true);

		getWebView().setWebViewClient(new AspWebViewClient(this));
		getWebView().setWebChromeClient(new AspWebChromeClient(this));
		getWebView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	@Override
	protected void setCookiesForUrl(String url) {
		// The requested url is ignored, and the fixed host is always passed to the base method
		// instead.
		super.setCookiesForUrl("http://checkinapp.example");
	}
	
	@Override
	// Adds the plugin query parameters and the checkin callback before loading.
	void loadUrl(String url) {
		Uri uri = Uri.parse(url);
		Uri.Builder ulb = uri.buildUpon();
		if (pluginState.requiresNativeAuthorize()) {
			ulb.appendQueryParameter("nativeAuthorize", "1");
		} 
		// Metrics are added only when the host matches exactly; subdomains and other sites don't
		// receive them.
		if ("checkinapp.example".equals(uri.getHost())) {
			ulb.appendQueryParameter("metrics", getSystemLogger().getMetrics().toQueryValue(getActivity(), true));
		}
		super.loadUrl(appendCallbackParameter(ulb.build().toString()).toString());
	}
	
	@Override
	public void ensureUi() {
		super.ensureUi();
		
		ImageButton backButton = (ImageButton) getView().findViewById(R.id.btn_web_back);
		ImageButton forwardButton = (ImageButton) getView().findViewById(R.id.btn_web_forward);
		ImageButton refreshButton = (ImageButton) getView().findViewById(R.id.btn_web_refresh);
		ImageButton pluginButton = (ImageButton) getView().findViewById(R.id.btn_web_plugin);
		backButton.setOnClickListener(new BackClickListener(this));
		forwardButton.setOnClickListener(new ForwardClickListener(this));
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		
		// With a plugin type, the title comes from the plugin's name and the WebView database is
		// stored under a path derived from the plugin id; otherwise a generic title is shown and
		// the plugin button is hidden.
		if (pluginState.getPluginType() != null) {
			Plugin plugin = pluginState.getPlugin(); 
			String pluginId = plugin.getId();
			String pluginName = plugin.getName();
			getActivity().setTitle(pluginName);

			String dbPath = getActivity().getFilesDir() + "apps/" + pluginId;
			getWebView().getSettings().setDatabasePath(dbPath);
			pluginButton.setOnClickListener(pluginClickListener);
			pluginButton.setVisibility(View.VISIBLE);
		} else {
			getActivity().setTitle(R.string.plugins_title);
			pluginButton.setVisibility(View.GONE);
		}
		// This runs last so the back and forward buttons reflect the WebView history after the
		// rest of the UI is set up.
		ensureCookieSyncManager();
	}
	
	@Override
	public void setProgressVisible(boolean visible) {
		// The view may already be gone when progress changes arrive, so nothing is done then;
		// otherwise the spinner and refresh button take turns in the same place.
		if (getView() != null) {
			ImageButton refreshButton = (ImageButton) getView().findViewById(R.id.btn_web_refresh);
			View progressSpinner = getView().findViewById(R.id.web_progress);
			if (visible) {
				progressSpinner.setVisibility(View.VISIBLE);
				refreshButton.setVisibility(View.GONE);
			} else {
				progressSpinner.setVisibility(View.GONE);
				refreshButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * This needs getView() to be non-null, since it enables back and forward only when the WebView
	 * can move in that direction.
	 */
	final void ensureCookieSyncManager() {
		ImageButton backButton = (ImageButton) getView().findViewById(R.id.btn_web_back);
		ImageButton forwardButton = (ImageButton) getView().findViewById(R.id.btn_web_forward);
		backButton.setEnabled(getWebView().canGoBack());
		forwardButton.setEnabled(getWebView().canGoForward());
	}
	
	final Uri appendCallbackParameter(String url) {
		final String checkinId = pluginState.getCheckinId();
		Uri uri = Uri.parse(url);
		if (checkinId != null) {
			// The callback is added only when there is a checkin id and the URL has no fsqCallback
			// yet, so reloading an already decorated URL does not add it twice.
			if (uri.getQueryParameter("fsqCallback") == null) {
				String fsqCalbackUrl = new String("checkinapp://checkins/" + checkinId + "?intent=callback");
				Uri.Builder builder = uri.buildUpon();
				builder.appendQueryParameter("fsqCallback", fsqCalbackUrl);
				uri = builder.build();
			}
		}
		return uri;
	}
	
	/**
	 * The listener is built along with the fragment and is attached only when a plugin type is
	 * present.
	 */
	private View.OnClickListener pluginClickListener = new PluginClickListener(this);
	
}
